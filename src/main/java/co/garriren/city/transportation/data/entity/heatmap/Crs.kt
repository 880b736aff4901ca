/*
 * Coordinate reference system block of a heatmap, pairing a type with shared Properties.
 */
package co.garriren.city.transportation.data.entity.heatmap

data class Crs(
    val type: String?,
    val properties: Properties?
)
