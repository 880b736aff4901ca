/*
 * Holds a location, price, distance, duration and step, each nullable.
 */
package co.garriren.city.transportation.domain.model

data class PriceSoFar(
    val lat: Double?,
    val lng: Double?,
    val price: Float?,
    val distance: Int?,
    val duration: Int?,
    val step: Int?
)
