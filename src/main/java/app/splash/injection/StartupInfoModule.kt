/*
 * Builds a StartupInfoRepositoryImpl from its source holder and SplashSource and exposes it only
 * as ServiceApi; each call creates a new instance.
 */
package app.splash.injection

import api2.ServiceApi
import app.repository.StartupInfoRepositoryImpl
import co.garriren.city.data.api.datasource.splash.feed.StartupInfoSourceHolder
import factory.SplashSource

class StartupInfoModule {
    fun createStartupInfoRepository(
        startupInfoFeedDataSourceFactory: StartupInfoSourceHolder,
        startupInfoEntityDataMapper: SplashSource
    ): ServiceApi {
        return StartupInfoRepositoryImpl(startupInfoFeedDataSourceFactory, startupInfoEntityDataMapper)
    }
}
