/*
 * Per-feature attributes, also reused by Crs; every field is nullable and felt is untyped.
 */
package co.garriren.city.transportation.data.entity.heatmap

data class Properties(
    val name: String?,
    val id: String?,
    val mag: Float?,
    val time: Long?,
    val felt: Any?,
    val tsunami: Int?
)
