/*
 * Implements fetchLocation by sending an invite for a phone number through the holder's data
 * source and mapping the result into an EmptyResponse.
 */
package app.repository

import api.model.EmptyResponse
import api2.LocationApi
import factory.InviteFriendEntityMapper
import co.garriren.city.data.api.datasource.invite_friend.feed.InviteFriendFeedDataSourceHolder
import io.reactivex.Single

class InviteFriendRepositoryImpl(
    private val inviteFriendFeedDataSourceFactory: InviteFriendFeedDataSourceHolder,
    private val inviteFriendEntityDataMapper: InviteFriendEntityMapper
): LocationApi {
    /**
     * No resumeWithError is chained here, so errors from sendInvite or the mapper reach
     * subscribers through map unchanged.
     */
    override fun fetchLocation(
        token: String,
        phoneNumber: String,
        xRequest: String
    ): Single<EmptyResponse> = inviteFriendFeedDataSourceFactory.dataSource.sendInvite(
        token,
        phoneNumber,
        xRequest
    ).map { inviteFriendEntityDataMapper.toEmptyResponse(it) }
}
