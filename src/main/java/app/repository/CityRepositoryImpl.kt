/*
 * Implements fetchTicket by asking the holder's source to search cities with an area id, a type id
 * and a search word, then mapping the result into a CityRegionResponse before resumeWithError.
 */
package app.repository

import api.model.CityRegionResponse
import api2.TicketApi
import app.factory2.resumeWithError
import factory.CityEntityMapper
import co.garriren.city.data.api.datasource.area.city.CityFeedHolder
import io.reactivex.Single

class CityRepositoryImpl (
    private val cityFeedDataSourceFactory: CityFeedHolder,
    private val cityEntityMapper: CityEntityMapper
): TicketApi {
    override fun fetchTicket(
        areaId: String,
        typeId: String,
        searchedWord: String
    ): Single<CityRegionResponse> = cityFeedDataSourceFactory.source.searchCities(
        areaId,
        typeId,
        searchedWord
    ).map {
        // The mapping runs before resumeWithError, so an exception thrown inside
        // toCityRegionResponse also flows down to that operator.
        cityEntityMapper.toCityRegionResponse(it)
    }.resumeWithError()
}
