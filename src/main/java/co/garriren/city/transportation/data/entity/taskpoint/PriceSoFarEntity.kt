/*
 * Running price at a coordinate; with no @SerializedName, Gson reads keys named exactly as these
 * properties.
 */
package co.garriren.city.transportation.data.entity.taskpoint

data class PriceSoFarEntity(
    val lat: Double?,
    val lng: Double?,
    val price: Float?,
    val distance: Int?,
    val duration: Int?,
    val step: Int?
)
