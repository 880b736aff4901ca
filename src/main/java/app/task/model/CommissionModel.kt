/*
 * Holds what a commission should pay and its debt, both nullable.
 */
package app.task.model

data class CommissionModel(
    val shouldPay: Double?,
    val debt: Double?
)
