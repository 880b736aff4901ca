/*
 * Groups an amount and a tip, each as a nullable Payment.
 */
package co.garriren.city.transportation.domain.model

data class Expenses(
    val amount: Payment?,
    val tip: Payment?
)
