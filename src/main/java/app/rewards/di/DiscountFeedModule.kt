/*
 * Builds the PriceApi implementation for the discount feed by wrapping the given data source
 * holder and entity mapper in a new DiscountRepositoryImpl on every call.
 */
package app.rewards.di

import api2.PriceApi
import app.repository.DiscountRepositoryImpl
import co.garriren.city.data.api.datasource.rewards.discount.DiscountFeedDataSourceHolder
import factory.DiscountEntityMapper

class DiscountFeedModule {

    fun provideDiscountFeed(
        discountFeedDataSourceFactory: DiscountFeedDataSourceHolder,
        discountEntityDataMapper: DiscountEntityMapper
    ): PriceApi {
        return DiscountRepositoryImpl(
            discountFeedDataSourceFactory,
            discountEntityDataMapper
        )
    }
}
