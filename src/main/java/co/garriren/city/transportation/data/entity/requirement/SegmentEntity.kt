/*
 * A titled group of requirement inputs; RequirementEntity lists these under segments, and each
 * holds FieldEntity items.
 */
package co.garriren.city.transportation.data.entity.requirement

import com.google.gson.annotations.SerializedName

data class SegmentEntity(
    @SerializedName("id") val id: Int?,
    @SerializedName("title") val title: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("fields") val fields: List<FieldEntity>?
)
