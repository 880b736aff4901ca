/*
 * Pairs a nullable address string with a nullable Position, both read-only.
 */
package co.garriren.city.transportation.domain.model

data class DataGetAddress(
    val address: String?,
    val position: Position?
)
