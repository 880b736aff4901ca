/*
 * Heatmap collection made of a type, an optional Crs and the list of features.
 */
package co.garriren.city.transportation.data.entity.heatmap

data class HeatmapEntity(
    val type: String?,
    val crs: Crs?,
    val features: List<FeatureEntity>?
)
