/*
 * One cancellation reason read by Gson as an id and a title, both nullable.
 */
package co.garriren.city.transportation.data.entity.cancelreason

import com.google.gson.annotations.SerializedName

data class ReasonEntity(
    @SerializedName("id") val id: Int?,
    @SerializedName("title") val title: String?
)
