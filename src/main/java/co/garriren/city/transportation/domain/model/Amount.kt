/*
 * Holds three mutable, nullable Double prices, from garrirenPrice through acceptedPrice.
 */
package co.garriren.city.transportation.domain.model

data class Amount(
    var garrirenPrice: Double?,
    var userPrice: Double?,
    var acceptedPrice: Double?,
)
