/*
 * Converts a heat-map response entity into the domain HeatMap, mapping its data through
 * mapDataHeatMap and each feature through mapFeature. mapHeatMap decides whether to read from the
 * entity itself or from its parsed error body. It then sets the status fields on the built model
 * from that same source.
 */
package app.mapper2

import co.garriren.city.transportation.data.entity.heatmap.FeatureEntity
import co.garriren.city.transportation.data.entity.heatmap.HeatMapEntities
import co.garriren.city.transportation.data.entity.heatmap.HeatmapEntity
import co.garriren.city.transportation.domain.model.DataHeatMap
import co.garriren.city.transportation.domain.model.Feature
import co.garriren.city.transportation.domain.model.HeatMap

/**
 * properties and geometry are passed through without any conversion.
 */
fun mapFeature(entity: FeatureEntity): Feature = Feature(
    type = entity.type,
    properties = entity.properties,
    geometry = entity.geometry
)

/**
 * A null feature list stays null, and an empty list maps to an empty list.
 */
fun mapDataHeatMap(entity: HeatmapEntity): DataHeatMap = DataHeatMap(
    type = entity.type,
    crs = entity.crs,
    features = entity.features?.map { mapFeature(it) }
)

fun mapHeatMap(entities: HeatMapEntities): HeatMap {
    // With an error body present, all values are read from the parsed body instead
    val errorBody = entities.errorBody
    val tmpEntity: HeatMapEntities =
        if (errorBody != null) JsonConverter.fromJson(errorBody, HeatMapEntities::class.java) else entities
    return HeatMap(data = tmpEntity.data?.let { mapDataHeatMap(it) }).apply {
        this.error = tmpEntity.error
        this.code = tmpEntity.code
        this.message = tmpEntity.message
        this.errorBody = tmpEntity.errorBody
        this.showMessage = tmpEntity.showMessage
    }
}
