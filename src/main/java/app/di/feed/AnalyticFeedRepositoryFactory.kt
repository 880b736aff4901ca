/*
 * Builds an AnalyticFeedRepositoryImpl from a feed holder and an entity mapper and returns it
 * typed as SignInApi, so callers see only that interface.
 */
package app.di.feed

import api2.SignInApi
import app.repository.AnalyticFeedRepositoryImpl
import co.garriren.city.data.api.datasource.analytic.feed.AnalyticFeedHolder
import factory.AnalyticEntityMapper

class AnalyticFeedRepositoryFactory {

    fun createAnalyticFeedRepository(analyticFeedDataSourceFactory: AnalyticFeedHolder,
                                     analyticEntityDataMapper: AnalyticEntityMapper): SignInApi {
        return AnalyticFeedRepositoryImpl(analyticFeedDataSourceFactory,
                analyticEntityDataMapper)
    }
}
