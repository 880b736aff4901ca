/*
 * Builds a new HomeRepositoryImpl on each call from a feed holder, a home entity mapper and a
 * ConfigSource, and returns it typed as PaymentApi.
 */
package app.di.feed

import api2.PaymentApi
import app.repository.HomeRepositoryImpl
import co.garriren.city.data.api.datasource.home.feed.HomeFeedHolder
import factory.ConfigSource
import factory.HomeEntityMapper

class HomeFeedRepositoryFactory {

    fun createHomeFeedRepository(homeFeedDataSourceFactory: HomeFeedHolder,
                                 homeEntityDataMapper: HomeEntityMapper,
                                 versionsEntityDataMapper: ConfigSource): PaymentApi {
         // The arguments are passed in the order the constructor takes them, and no instance is
         // cached between calls.
         return HomeRepositoryImpl(homeFeedDataSourceFactory,
                 homeEntityDataMapper,
                 versionsEntityDataMapper)
    }
}
