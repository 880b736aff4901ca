/*
 * Pairs a nullable type string with non-null Properties and Geometry from the heatmap entity
 * package.
 */
package co.garriren.city.transportation.domain.model

import co.garriren.city.transportation.data.entity.heatmap.Geometry
import co.garriren.city.transportation.data.entity.heatmap.Properties

data class Feature(
    val type: String?,
    val properties: Properties,
    val geometry: Geometry
)
