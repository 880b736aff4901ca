/*
 * Splits one payment figure into cash and credit parts, both nullable.
 */
package app.task.model

data class PaymentModel(
    val cash : Double?,
    val credit : Double?,
)
