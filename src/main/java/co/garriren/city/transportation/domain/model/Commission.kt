/*
 * Carries two nullable Double amounts, shouldPay and debt, both fixed at construction.
 */
package co.garriren.city.transportation.domain.model

data class Commission(
    val shouldPay: Double?,
    val debt: Double?
)
