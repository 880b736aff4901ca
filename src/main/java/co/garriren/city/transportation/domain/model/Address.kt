/*
 * Pairs an address string with its Position and a Double distance, each nullable.
 */
package co.garriren.city.transportation.domain.model

data class Address(
    val address: String?,
    val position: Position?,
    val distance: Double?
)
