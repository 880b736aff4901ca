/*
 * One entry of a service type's steps list, read by Gson from JSON keys of the same names; every
 * field is nullable, so an absent key leaves it null.
 */
package co.garriren.city.transportation.data.entity.servicetype

import com.google.gson.annotations.SerializedName

data class StepEntity(
    @SerializedName("lat")
    val lat: Double?,

    @SerializedName("lng")
    val lng: Double?,

    @SerializedName("price")
    val price: Double?,

    @SerializedName("distance")
    val distance: Double?,

    @SerializedName("duration")
    val duration: Double?,

    @SerializedName("route")
    val route: String?,

    @SerializedName("step")
    val step: Int?
)
