/*
 * Implements fetchServices by fetching startup info from the holder's data source with a token,
 * platform, language, xRequest and mobile value. The result is mapped into a ServiceResponse and
 * passed through resumeWithError.
 */
package app.repository

import api.model.ServiceResponse
import api2.ServiceApi
import app.factory2.resumeWithError
import factory.SplashSource
import co.garriren.city.data.api.datasource.splash.feed.StartupInfoSourceHolder
import io.reactivex.Single

class StartupInfoRepositoryImpl(
    private val startupInfoFeedDataSourceFactory: StartupInfoSourceHolder,
    private val startupInfoEntityDataMapper: SplashSource
): ServiceApi {
    /**
     * All five values are strings and are forwarded by position, so their order must match
     * fetchStartupInfo's parameters; mobile goes last.
     */
    override fun fetchServices(
        token: String,
        platform: String,
        lang: String,
        xRequest: String,
        mobile: String
    ): Single<ServiceResponse> = startupInfoFeedDataSourceFactory.dataSource.fetchStartupInfo(
        token,
        platform,
        lang,
        xRequest,
        mobile
    ).map {
        startupInfoEntityDataMapper.toServiceResponse(it)
    }.resumeWithError()
}
