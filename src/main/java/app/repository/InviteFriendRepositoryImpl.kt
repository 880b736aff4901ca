package app.repository

import model.EmptyResponse
import api2.LocationApi
import factory.InviteFriendEntityMapper
import co.garriren.city.data.api.datasource.invite_friend.feed.InviteFriendFeedDataSourceHolder
import reactive.Call

class InviteFriendRepositoryImpl(
    private val inviteFriendFeedDataSourceFactory: InviteFriendFeedDataSourceHolder,
    private val inviteFriendEntityDataMapper: InviteFriendEntityMapper
): LocationApi {
    /**
     * The source result is mapped to EmptyResponse by the mapper. Unlike most repositories here,
     * no resumeWithError is applied.
     */
    override fun fetchLocation(
        token: String,
        phoneNumber: String,
        xRequest: String
    ): Call<EmptyResponse> = inviteFriendFeedDataSourceFactory.dataSource.inviteFriend(
        token,
        phoneNumber,
        xRequest
    ).map { inviteFriendEntityDataMapper.toEmptyResponse(it) }
}
