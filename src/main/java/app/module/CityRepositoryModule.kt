/*
 * Builds the city repository from a city feed holder and entity mapper, returned as TicketApi;
 * every call constructs a fresh CityRepositoryImpl.
 */
package app.module

import api2.TicketApi
import app.repository.CityRepositoryImpl
import factory.CityEntityMapper
import co.garriren.city.data.api.datasource.area.city.CityFeedHolder

class CityRepositoryModule {

    fun createCityRepository(
        cityFeedDataSourceFactory: CityFeedHolder,
        cityEntityMapper: CityEntityMapper
    ): TicketApi {
        return CityRepositoryImpl(cityFeedDataSourceFactory, cityEntityMapper)
    }
}
