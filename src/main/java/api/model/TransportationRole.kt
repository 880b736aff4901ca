/*
 * A role with an id and a flag that owns a nullable, mutable list of TransportationService
 * entries.
 */
package api.model

data class TransportationRole(
    val id: Int?,
    val flag: String?,
    val services: ArrayList<TransportationService>?
)
