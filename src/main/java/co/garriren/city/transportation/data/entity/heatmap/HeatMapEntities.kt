/*
 * Response wrapper placing the heatmap collection under the JSON "data" key beside
 * ResponseEntity's fields.
 */
package co.garriren.city.transportation.data.entity.heatmap

import co.garriren.city.transportation.data.entity.ResponseEntity

import com.google.gson.annotations.SerializedName

data class HeatMapEntities(
    @field:SerializedName("data")
    val data: HeatmapEntity?
): ResponseEntity()
