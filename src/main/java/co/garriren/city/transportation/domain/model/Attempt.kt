/*
 * Records a nullable count, message, Long timestamps and Int blockTime as one immutable value.
 */
package co.garriren.city.transportation.domain.model

data class Attempt(
    val count: Int?,
    val message: String?,
    val timestamps: Long?,
    val blockTime: Int?,
)
