/*
 * Describes one entry of DiscountModel.steps, with all four fields nullable and max and value kept
 * as strings.
 */
package app.gift

data class StepModel(
    val step: Int?,
    val max: String?,
    val value: String?,
    val used: Boolean?,
)
