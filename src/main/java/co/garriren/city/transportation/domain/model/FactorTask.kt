/*
 * Pairs a commission as a nullable Double with a nullable Gift.
 */
package co.garriren.city.transportation.domain.model

data class FactorTask(
    val commission: Double?,
    val gifts: Gift?
)
