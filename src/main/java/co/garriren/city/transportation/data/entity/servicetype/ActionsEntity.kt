/*
 * Gson fills each of the seven request parts from its JSON key as a raw string, null when absent;
 * KeyEntity holds one under actions.
 */
package co.garriren.city.transportation.data.entity.servicetype

import com.google.gson.annotations.SerializedName

data class ActionsEntity(
    @SerializedName("origin") val origin: String?,
    @SerializedName("destination") val destination: String?,
    @SerializedName("reserve") val reserve: String?,
    @SerializedName("two_way") val twoWay: String?,
    @SerializedName("date") val date: String?,
    @SerializedName("time") val time: String?,
    @SerializedName("members") val members: String?
)
