/*
 * Implements createBooking by fetching new features for a token, language, platform, version and
 * xRequest from the holder's data source. The result is mapped into a NewFeaturesResponse.
 */
package app.repository

import api.model.NewFeaturesResponse
import api2.BookingApi
import factory.NewFeaturesEntityMapper
import co.garriren.city.data.api.datasource.new_features.feed.NewFeaturesFeedDataSourceHolder
import io.reactivex.Single

class NewFeaturesRepositoryImpl(
    private val newFeaturesFeedDataSourceFactory: NewFeaturesFeedDataSourceHolder,
    private val newFeaturesEntityDataMapper: NewFeaturesEntityMapper
): BookingApi {
    /**
     * The five arguments are forwarded in the same order. Unlike most repositories here, no
     * resumeWithError follows the mapping.
     */
    override fun createBooking(
        token: String,
        lang: String,
        platform: String,
        version: String,
        xRequest: String
    ): Single<NewFeaturesResponse> = newFeaturesFeedDataSourceFactory.dataSource.fetchNewFeatures(
        token,
        lang,
        platform,
        version,
        xRequest
    ).map { newFeaturesEntityDataMapper.toNewFeaturesResponse(it) }
}
