/*
 * Groups amount and tip, each split by PaymentModel into cash and credit.
 */
package app.task.model

data class ExpenseModel(
    val amount: PaymentModel?,
    val tip: PaymentModel?,
)
