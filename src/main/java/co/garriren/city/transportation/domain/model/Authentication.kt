/*
 * Pairs a nullable transportationId with a nullable server string, both immutable.
 */
package co.garriren.city.transportation.domain.model

data class Authentication(
    val transportationId: String?,
    val server: String?
)
