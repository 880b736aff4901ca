/*
 * Groups a heat map's type, Crs and feature list, each nullable and read-only.
 */
package co.garriren.city.transportation.domain.model

import co.garriren.city.transportation.data.entity.heatmap.Crs

data class DataHeatMap(
    val type: String?,
    val crs: Crs?,
    val features: List<Feature>?
)
