/*
 * Builds an InviteFriendRepositoryImpl from the feed data source holder and the entity mapper. It
 * returns that object typed as LocationApi, so callers only see that interface.
 */
package app.invite

import co.garriren.city.data.api.datasource.invite_friend.feed.InviteFriendFeedDataSourceHolder
import api2.LocationApi
import factory.InviteFriendEntityMapper
import app.repository.InviteFriendRepositoryImpl

/**
 * Providing InviteFriend related dependencies
 */
class InviteFriendModule {

    /**
     * Each call constructs a new instance, and nothing is cached.
     */
    fun createPresenter(
        inviteFriendFeedDataSourceFactory: InviteFriendFeedDataSourceHolder,
        inviteFriendEntityDataMapper: InviteFriendEntityMapper
    ): LocationApi {
        return InviteFriendRepositoryImpl(
            inviteFriendFeedDataSourceFactory,
            inviteFriendEntityDataMapper
        )
    }
}
