/*
 * Carries a location from JSON, with point and route as strings, distance and time as integers,
 * and lat/lng as doubles; a missing key stays null.
 */
package co.garriren.city.transportation.data.entity

import com.google.gson.annotations.SerializedName

data class LocationEntity(
    @SerializedName("point") var point: String?,
    @SerializedName("distance") var distance: Int?,
    @SerializedName("time") var time: Int?,
    @SerializedName("route") var route: String?,
    @SerializedName("lat") var lat: Double?,
    @SerializedName("lng") var lng: Double?
)
