/*
 * Holds a position with a bearing; "lng" and "lon" map to separate fields, so either may be null,
 * and as a plain class it compares by identity.
 */
package co.garriren.city.transportation.data.entity

import com.google.gson.annotations.SerializedName

class PositionEntity(
    @SerializedName(value = "lng")
    val lng: Double?,
    @SerializedName(value = "lat")
    val lat: Double?,
    @SerializedName(value = "bearing")
    val bearing: Float?,
    @SerializedName(value = "lon")
    val lon: Double?
) {

}
