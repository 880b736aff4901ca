/*
 * Sends a friend invitation through the authenticated service that the factory builds. sendInvite
 * puts the token under auth and the X-Requested-With value into the request headers. It puts the
 * phone number into the body under invited_number and returns the Retrofit Single unchanged. No
 * request is made until a caller subscribes.
 */
package co.garriren.city.data.api.datasource.invite_friend.feed

import app.factory2.ServiceFactory
import app.response.EmptyResponse
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import io.reactivex.Single

class CloudInviteFriendFeedDataSource(webServiceFactory: ServiceFactory
) : InviteFriendFeedDataSource {

    private interface InviteFriendService {

        @POST("api/invite")
        fun sendInvite(@HeaderMap headers: HashMap<String, Any>,
                       @Body body: HashMap<String, Any>): Single<EmptyResponse>
    }

    /**
     * The Retrofit implementation is created once, when the data source is constructed, and every
     * sendInvite call reuses it.
     */
    private val service: InviteFriendService = webServiceFactory.createAuthService(
            InviteFriendService::class.java)

    override fun sendInvite(token: String, phoneNumber: String, xRequest: String): Single<EmptyResponse> {
        val headers: HashMap<String, Any> = HashMap()
        headers["auth"] = token
        headers["X-Requested-With"] = xRequest
        val body: HashMap<String, Any> = HashMap()
        body["invited_number"] = phoneNumber
        return service.sendInvite(headers, body)
    }

}
