/*
 * The inner layer of DiscountResponse, holding a nullable list of Discount entries.
 */
package api.model

data class DiscountValue(val value: List<Discount>?)
