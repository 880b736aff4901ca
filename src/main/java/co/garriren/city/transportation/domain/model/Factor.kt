/*
 * Combines a discount code and Offer with Expenses and a Commission, all nullable.
 */
package co.garriren.city.transportation.domain.model

data class Factor(
    val discountCode: Long?,
    val discount: Offer?,
    val expense: Expenses?,
    val commission: Commission?
)
