/*
 * Describes a discount by type, currency, price, offer and minimum price, all nullable.
 */
package co.garriren.city.transportation.domain.model

data class Discount(
    val id: Int?,
    val type: String?,
    val currency: String?,
    val price: Double?,
    val offer: Offer?,
    val minPrice: Int?,
)
