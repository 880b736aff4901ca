/*
 * Implements submitPayment by requesting the home feed from the holder's source. The request
 * carries the token, coordinates, language and xRequest, plus the given versions converted to
 * their entity form. The result is mapped into a HomeFeedResponse and passed through
 * resumeWithError.
 */
package app.repository

import api.model.HomeFeedResponse
import api.model.Versions
import api2.PaymentApi
import app.factory2.resumeWithError
import factory.ConfigSource
import factory.HomeEntityMapper
import co.garriren.city.data.api.datasource.home.feed.HomeFeedHolder
import io.reactivex.Single

class HomeRepositoryImpl (
    private val homeFeedDataSourceFactory: HomeFeedHolder,
    private val homeEntityDataMapper: HomeEntityMapper,
    private val versionsEntityDataMapper: ConfigSource
): PaymentApi {
    /**
     * versions is converted when submitPayment itself runs, before the Single exists, so an
     * exception in toVersionsEntity is thrown to the caller and never goes through
     * resumeWithError.
     */
    override fun submitPayment(
        token: String,
        lat: String,
        lng: String,
        lang: String,
        xRequest: String,
        versions: Versions
    ): Single<HomeFeedResponse> = homeFeedDataSourceFactory.source.getHomeFeed(
        token,
        lat,
        lng,
        lang,
        xRequest,
        versionsEntityDataMapper.toVersionsEntity(versions)
    ).map {
        homeEntityDataMapper.toHomeFeedResponse(it)
    }.resumeWithError()
}
