/*
 * Immutable point with coordinates, price, distance, duration, route and integer step number, all
 * nullable.
 */
package co.garriren.city.transportation.domain.model

data class Step(
        val lat: Double?,
        val lng: Double?,
        val price: Double?,
        val distance: Double?,
        val duration: Double?,
        val route: String?,
        val step: Int?
)
