/*
 * Loads the gift list through the same api/portal endpoint that the discount source uses, but the
 * result is typed here as GiftResponseEntity. fetchGiftList builds the auth, X-Requested-With and
 * lang headers inline. It builds a body whose endpointTitle is a one-entry JSONArray holding
 * giftList, then returns the Single unchanged.
 */
package co.garriren.city.data.api.datasource.rewards.gift

import app.factory2.ServiceFactory
import app.response.GiftResponseEntity
import org.json.JSONArray
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import io.reactivex.Single

class CloudGiftFeedDataSource(webServiceFactory: ServiceFactory
) : GiftFeedDataSource {

    private interface GiftFeedService {

        @POST("api/portal")
        fun requestPortal(@HeaderMap authParams: HashMap<String, Any>,
                          @Body endpoint: HashMap<String, Any>): Single<GiftResponseEntity>

    }

    private val service: GiftFeedService = webServiceFactory.createAuthService(
            GiftFeedService::class.java)

    override fun fetchGiftList(token: String, lang: String, xRequest: String): Single<GiftResponseEntity> {
        return service.requestPortal(
                authParams = HashMap<String, Any>().apply {
                    this["auth"] = token
                    this["X-Requested-With"] = xRequest
                    this["lang"] = lang
                },
                endpoint = HashMap<String, Any>().apply {
                    // Only this entry name differs from the body of the plain discount list
                    // request.
                    put("endpointTitle", JSONArray().apply { put("giftList") })
                }
        )
    }
}
