/*
 * Geometry of a feature: a type plus its raw coordinate numbers.
 */
package co.garriren.city.transportation.data.entity.heatmap

data class Geometry(
    val type: String?,
    val coordinates: List<Double>?
)
