/*
 * Wraps one read-only, nullable Discount, and equality compares only that value.
 */
package co.garriren.city.transportation.domain.model

data class DataDiscountCode(
    val discount: Discount?
)
