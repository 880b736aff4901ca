/*
 * Supplies a RouteApi by constructing a new GiftRepositoryImpl from the gift data source holder
 * and mapper on each call.
 */
package app.rewards.di

import api2.RouteApi
import app.repository.GiftRepositoryImpl
import co.garriren.city.data.api.datasource.rewards.gift.GiftFeedDataSourceHolder
import factory.GiftEntityMapper

class GiftFeedModule {

    fun provideGiftFeed(
        giftFeedDataSourceFactory: GiftFeedDataSourceHolder,
        giftEntityDataMapper: GiftEntityMapper
    ): RouteApi {
        return GiftRepositoryImpl(giftFeedDataSourceFactory, giftEntityDataMapper)
    }
}
