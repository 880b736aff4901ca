/*
 * Groups seven immutable, nullable string fields, from origin through members, in one value.
 */
package co.garriren.city.transportation.domain.model

data class Actions(
    val origin: String?,
    val destination: String?,
    val reserve: String?,
    val twoWay: String?,
    val date: String?,
    val time: String?,
    val members: String?,
)
