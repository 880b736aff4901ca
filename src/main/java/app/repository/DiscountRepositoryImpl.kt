/*
 * Implements fetchPrice by choosing between two calls on the holder's data source. The choice
 * depends on whether paging values are given. Both calls map their result into a DiscountResponse
 * and pass the Single through resumeWithError.
 */
package app.repository

import api.model.DiscountResponse
import api2.PriceApi
import app.factory2.resumeWithError
import factory.DiscountEntityMapper
import co.garriren.city.data.api.datasource.rewards.discount.DiscountFeedDataSourceHolder
import io.reactivex.Single

class DiscountRepositoryImpl(
    private val discountFeedDataSourceFactory: DiscountFeedDataSourceHolder,
    private val discountEntityDataMapper: DiscountEntityMapper
): PriceApi {
    override fun fetchPrice(
        token: String,
        lang: String,
        start: String?,
        take: String?,
        xRequest: String
    ): Single<DiscountResponse> = if (start != null && take != null) {
        // Reached only when start and take are both non-null, for example start "0" and take "20";
        // both go to the location-based list call.
        discountFeedDataSourceFactory.dataSource.fetchDiscountListByLocation(
            token, lang, start, take, xRequest
        ).map {
            discountEntityDataMapper.toDiscountResponse(it)
        }.resumeWithError()
    } else {
        // Used when start or take is null; a non-null value in the other one is then dropped and
        // not sent.
        discountFeedDataSourceFactory.dataSource.fetchDiscountList(
            token, lang, xRequest
        ).map {
            discountEntityDataMapper.toDiscountResponse(it)
        }.resumeWithError()
    }
}
