/*
 * One input of a requirement segment: its kind, labels and unit, with the choices it offers as
 * ValueEntity items under values.
 */
package co.garriren.city.transportation.data.entity.requirement

import com.google.gson.annotations.SerializedName

data class FieldEntity(
    @SerializedName("id") val id: Int?,
    @SerializedName("type") val type: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("unit") val unit: String?,
    @SerializedName("values") val values: List<ValueEntity>?
)
