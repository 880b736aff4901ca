/*
 * Holds price, currency, route, address and three nested values; every property is read-only and
 * nullable.
 */
package co.garriren.city.transportation.domain.model

data class Data(
    val price: Double?,
    val currency: String?,
    val route: String?,
    val address: String?,
    val soFar: SoFar?,
    val newDestination: Destination?,
    val total: Total?
)
