/*
 * Implements fetchConfig by fetching countries for the given typeId from the holder's source,
 * mapping the result into an AreaRegionResponse and then passing the Single through
 * resumeWithError.
 */
package app.repository

import api.model.AreaRegionResponse
import api2.ConfigApi
import app.factory2.resumeWithError
import factory.AreasEntityMapper
import co.garriren.city.data.api.datasource.area.country.CountryFeedHolder
import io.reactivex.Single

class AreasRepositoryImpl(
    private val areasFeedDataSourceFactory: CountryFeedHolder,
    private val areasEntityMapper: AreasEntityMapper
): ConfigApi {
    override fun fetchConfig(typeId: String): Single<AreaRegionResponse> = areasFeedDataSourceFactory.source.fetchCountries(
        typeId
    ).map {  areasEntityMapper.toAreaRegionResponse(it) }.resumeWithError()
}
