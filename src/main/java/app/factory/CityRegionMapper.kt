/*
 * Converts city-region API models into the app's response models: mapResponse wraps the mapped
 * data list and copies the error, message and code fields across, with each element going through
 * mapList to mapItem.
 */
package app.factory

import app.region.CityRegionDataResponseModel
import app.region.CityRegionResponseModel
import api.model.CityRegionData
import api.model.CityRegionResponse

class CityRegionMapper {
    fun mapItem(item: CityRegionData): CityRegionDataResponseModel {
        return CityRegionDataResponseModel(item.id, item.name)
    }

    /**
     * A null list yields null, not an empty list, so callers still have to handle null.
     */
    fun mapList(list: List<CityRegionData>?): List<CityRegionDataResponseModel>? {
        return list?.map {
            mapItem(it)
        }
    }

    fun mapResponse(cityRegionResponse: CityRegionResponse): CityRegionResponseModel {
        val response = CityRegionResponseModel(mapList(cityRegionResponse.data))
        response.error = cityRegionResponse.error
        response.message = cityRegionResponse.message
        response.code = cityRegionResponse.code
        return response
    }
}
