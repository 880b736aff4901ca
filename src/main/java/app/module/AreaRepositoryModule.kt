/*
 * Builds the areas repository from a country feed holder and an areas entity mapper, exposing it
 * only as ConfigApi; each call creates a new instance.
 */
package app.module

import api2.ConfigApi
import app.repository.AreasRepositoryImpl
import factory.AreasEntityMapper
import co.garriren.city.data.api.datasource.area.country.CountryFeedHolder

class AreaRepositoryModule {

    fun createAreaRepository(
        areasFeedDataSourceFactory: CountryFeedHolder,
        areasEntityMapper: AreasEntityMapper
    ): ConfigApi {
        return AreasRepositoryImpl(areasFeedDataSourceFactory, areasEntityMapper)
    }
}
