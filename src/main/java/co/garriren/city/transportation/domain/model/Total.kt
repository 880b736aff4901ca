/*
 * Immutable pair of an optional Float price and an optional Offer; either may be null.
 */
package co.garriren.city.transportation.domain.model

data class Total(
    val price: Float?,
    val offer: Offer?
)
