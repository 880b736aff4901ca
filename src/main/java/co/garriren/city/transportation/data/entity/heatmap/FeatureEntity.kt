/*
 * One heatmap feature, joining its Properties to its Geometry.
 */
package co.garriren.city.transportation.data.entity.heatmap

data class FeatureEntity(
    val type: String?,
    val properties: Properties,
    val geometry: Geometry
)
