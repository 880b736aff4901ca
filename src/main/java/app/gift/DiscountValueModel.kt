/*
 * Carries a nullable list of DiscountModel entries inside DiscountResponseModel's data field.
 */
package app.gift

data class DiscountValueModel(
    val value: List<DiscountModel>?,
)
