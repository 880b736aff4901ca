/*
 * One choice a field offers, with its label, the value sent and whether the server marks it
 * default.
 */
package co.garriren.city.transportation.data.entity.requirement

import com.google.gson.annotations.SerializedName

data class ValueEntity(
    @SerializedName("id") val id: Int?,
    @SerializedName("title") val title: String?,
    @SerializedName("default") val default: Boolean?,
    @SerializedName("value") val value: String?
)
