/*
 * Immutable value of a Float price, currency, route and address, each nullable.
 */
package co.garriren.city.transportation.domain.model

data class SoFar(
        val price: Float?,
        val currency: String?,
        val route: String?,
        val address: String?
)
