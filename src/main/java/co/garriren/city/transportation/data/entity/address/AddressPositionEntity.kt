/*
 * Gson model of a coordinate; longitude may come as "lon" or "lng", each filling its own field, so
 * either may be null.
 */
package co.garriren.city.transportation.data.entity.address

import com.google.gson.annotations.SerializedName

data class AddressPositionEntity(
    @SerializedName("lat") val lat: Double?,
    @SerializedName("lon") val lon: Double?,
    @SerializedName("lng") val lng: Double?
)
