package co.garriren.city.transportation.data.entity.requirement

import com.google.gson.annotations.SerializedName

/** A service type's requirement form, as the server sends it. */
data class RequirementEntity(
    @SerializedName("id") val id: Int?,
    @SerializedName("type") val type: String?,
    @SerializedName("show_in") val showIn: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("segments") val segments: List<SegmentEntity>?,
    @SerializedName("value") val value: String?,
    @SerializedName("key") val key: String?
)
