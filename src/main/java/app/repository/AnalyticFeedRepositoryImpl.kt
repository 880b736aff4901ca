/*
 * Implements signIn by calling postEvent on the holder's source with the four arguments and
 * turning each emitted result into an AnalyticResponse through the mapper.
 */
package app.repository

import api.model.AnalyticResponse
import api2.SignInApi
import factory.AnalyticEntityMapper
import co.garriren.city.data.api.datasource.analytic.feed.AnalyticFeedHolder
import io.reactivex.Single

class AnalyticFeedRepositoryImpl (
    private val analyticFeedDataSourceFactory: AnalyticFeedHolder,
    private val analyticEntityDataMapper: AnalyticEntityMapper
): SignInApi {
    override fun signIn(
        first: String?,
        second: String?,
        third: String?,
        four: String?
    ): Single<AnalyticResponse> {
        // Any of the four arguments may be null and is passed on in the same order; no
        // resumeWithError is chained onto this Single.
        return analyticFeedDataSourceFactory.source.postEvent(first, second, third, four).map {
            analyticEntityDataMapper.toAnalyticResponse(it)
        }
    }
}
