/*
 * Holds an avatar's id, version and path, each nullable and mutable.
 */
package co.garriren.city.transportation.domain.model

data class Avatar(
    var id: Int?,
    var version: String?,
    var path: String?
)
