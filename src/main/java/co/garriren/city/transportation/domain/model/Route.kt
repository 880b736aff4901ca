/*
 * Holds a route's type and points as immutable nullable strings.
 */
package co.garriren.city.transportation.domain.model

data class Route(
    val type: String?,
    val points: String?
)
