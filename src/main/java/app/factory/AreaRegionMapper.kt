/*
 * Converts area-region API models into the app's response models: mapResponse wraps the mapped
 * data list and copies the error, message and code fields across, with each element going through
 * mapList to mapItem.
 */
package app.factory

import app.region.AreaRegionDataResponseModel
import app.region.AreaRegionResponseModel
import api.model.AreaRegionData
import api.model.AreaRegionResponse

class AreaRegionMapper {
    fun mapItem(item: AreaRegionData): AreaRegionDataResponseModel {
        return AreaRegionDataResponseModel(item.id, item.name)
    }

    /**
     * A null list yields null, not an empty list, so callers still have to handle null.
     */
    fun mapList(list: List<AreaRegionData>?): List<AreaRegionDataResponseModel>? {
        return list?.map {
            mapItem(it)
        }
    }

    fun mapResponse(areaRegionResponse: AreaRegionResponse): AreaRegionResponseModel {
        val response = AreaRegionResponseModel(mapList(areaRegionResponse.data))
        response.error = areaRegionResponse.error
        response.message = areaRegionResponse.message
        response.code = areaRegionResponse.code
        return response
    }
}
