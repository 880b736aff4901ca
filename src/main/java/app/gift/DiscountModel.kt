/*
 * Holds one discount entry with all nullable fields, including an optional list of StepModel
 * steps.
 */
package app.gift

data class DiscountModel(
    val code: String?,
    val value: Int?,
    val type: String?,
    val expireAt: Int?,
    val currency: String?,
    val status: String?,
    val title: String?,
    val discountType: String?,
    val steps: List<StepModel>?,
)
