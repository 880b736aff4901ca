/*
 * Stores nullable lat, lng, bearing and lon values, all read-only after construction.
 */
package co.garriren.city.transportation.domain.model

data class Position(
    val lat: Double?,
    val lng: Double?,
    val bearing: Float?,
    val lon: Double?
)
