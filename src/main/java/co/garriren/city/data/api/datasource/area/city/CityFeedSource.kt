/*
 * Declares searching cities within an area by type and title, returning one response.
 */
package co.garriren.city.data.api.datasource.area.city

import app.response.CityRegionResponseEntity
import io.reactivex.Single

interface CityFeedSource {
    fun searchCities(areaId: String, typeId: String, searchedWord: String): Single<CityRegionResponseEntity>
}
