package co.garriren.city.data.api.datasource.area.city

import app.response.CityRegionResponseEntity
import zx.o_2

/**
 * Searches the cities inside one area by title, filtered by type id.
 */
interface CityFeedSource {
    fun searchCities(areaId: String, typeId: String, searchedWord: String): o_2<CityRegionResponseEntity>
}
