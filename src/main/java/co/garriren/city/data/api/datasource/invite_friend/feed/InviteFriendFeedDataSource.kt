/*
 * Declares the one call for inviting a friend by phone number, answered with an empty response.
 */
package co.garriren.city.data.api.datasource.invite_friend.feed

import app.response.EmptyResponse
import io.reactivex.Single

interface InviteFriendFeedDataSource {

    fun sendInvite(token: String, phoneNumber: String, xRequest: String): Single<EmptyResponse>

}
