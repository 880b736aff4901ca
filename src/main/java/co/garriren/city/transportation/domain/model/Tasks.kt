/*
 * Carries a short task record whose four properties are all mutable, nullable and without
 * defaults.
 */
package co.garriren.city.transportation.domain.model

data class Tasks(
    var id: Int?,
    var createdAt: Long?,
    var originAddress: String?,
    var destination: String?
)
