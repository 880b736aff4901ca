/*
 * Holds nullable coordinates for an address as lat, lon and lng.
 */
package app.model

data class AddressPositionModel(
    val lat: Double?,
    val lon: Double?,
    val lng: Double?
)
