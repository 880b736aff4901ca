/*
 * Holds nullable coordinates with both lon and lng fields, each set independently.
 */
package co.garriren.city.transportation.domain.model

data class AddressPosition(
    val lat: Double?,
    val lon: Double?,
    val lng: Double?
)
