/*
 * Wraps an optional discount in a data class with a single nullable discount field.
 */
package discount

data class DataDiscountCodeModel(
    val discount: DiscountModel?
)
