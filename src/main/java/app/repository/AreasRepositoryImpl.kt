package app.repository

import api.model.AreaRegionResponse
import api2.ConfigApi
import util.resumeWithError
import factory.AreasEntityMapper
import co.garriren.city.data.api.datasource.area.country.CountryFeedHolder
import reactive.Call

class AreasRepositoryImpl(
    private val areasFeedDataSourceFactory: CountryFeedHolder,
    private val areasEntityMapper: AreasEntityMapper
): ConfigApi {
    /**
     * resumeWithError is chained after map, so it sees the result of both the source call and the
     * mapping.
     */
    override fun fetchConfig(typeId: String): Call<AreaRegionResponse> = areasFeedDataSourceFactory.dataSource.getAreas(
        typeId
    ).map {  areasEntityMapper.toAreaRegionResponse(it) }.resumeWithError()
}
