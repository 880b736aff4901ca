/*
 * Implements fetchRoute by fetching the gift list from the holder's data source with a token, a
 * language and an xRequest value, then mapping it into a GiftResponse.
 */
package app.repository

import api.model.GiftResponse
import api2.RouteApi
import app.factory2.resumeWithError
import factory.GiftEntityMapper
import co.garriren.city.data.api.datasource.rewards.gift.GiftFeedDataSourceHolder
import io.reactivex.Single

class GiftRepositoryImpl(
    private val giftFeedDataSourceFactory: GiftFeedDataSourceHolder,
    private val giftEntityDataMapper: GiftEntityMapper
): RouteApi {
    override fun fetchRoute(
        token: String,
        lang: String,
        xRequest: String
    ): Single<GiftResponse> = giftFeedDataSourceFactory.dataSource.fetchGiftList(
        token,
        lang,
        xRequest
    ).map {
        // The Single is passed through resumeWithError after mapping, so errors from both the
        // fetch and the mapper reach it.
        giftEntityDataMapper.toGiftResponse(it)
    }.resumeWithError()
}
