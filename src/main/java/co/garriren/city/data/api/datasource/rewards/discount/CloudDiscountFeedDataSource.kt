/*
 * Loads discount lists through the shared api/portal endpoint, where the body's endpointTitle
 * names the list that is wanted. Both public methods take the same three headers from
 * buildAuthParams and post through the one Retrofit service. fetchDiscountListByLocation adds lat
 * and lng to the body beside endpointTitle. Each call builds new maps, so requests share no
 * mutable state.
 */
package co.garriren.city.data.api.datasource.rewards.discount

import app.factory2.ServiceFactory
import app.response.DiscountResponseEntity
import org.json.JSONArray
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import io.reactivex.Single

class CloudDiscountFeedDataSource(webServiceFactory: ServiceFactory
) : DiscountFeedDataSource {

    private interface DiscountFeedService {

        @POST("api/portal")
        fun requestPortal(@HeaderMap authParams: HashMap<String, Any>,
                          @Body endpoint: HashMap<String, Any>): Single<DiscountResponseEntity>

    }

    /**
     * Builds the header map used by both fetch methods: the token under auth, the X-Requested-With
     * value and the language under lang.
     */
    private fun buildAuthParams(token: String, lang: String, xRequest: String): HashMap<String, Any> {
        return HashMap<String, Any>().apply {
            this["auth"] = token
            this["X-Requested-With"] = xRequest
            this["lang"] = lang
        }
    }

    private val service: DiscountFeedService = webServiceFactory.createAuthService(
            DiscountFeedService::class.java)

    override fun fetchDiscountList(token: String, lang: String, xRequest: String): Single<DiscountResponseEntity> {
        val authParams = buildAuthParams(token, lang, xRequest)
        val body: HashMap<String, Any> = HashMap<String, Any>().apply {
            // endpointTitle holds an org.json JSONArray with the single entry discountList. How
            // that array is written into the body depends on the converter that the factory
            // configures.
            put("endpointTitle", JSONArray().apply { put("discountList") })
        }
        return service.requestPortal(authParams, body)
    }

    override fun fetchDiscountListByLocation(token: String, lang: String, lat: String, lng: String, xRequest: String): Single<DiscountResponseEntity> {
        val authParams = buildAuthParams(token, lang, xRequest)
        val body: HashMap<String, Any> = HashMap<String, Any>().apply {
            // Apart from the two coordinates, this body matches the one sent by fetchDiscountList.
            this["endpointTitle"] = JSONArray().apply { put("discountList") }
            // The coordinates are passed on as the strings given, with no parsing or range check
            // here.
            this["lat"] = lat
            this["lng"] = lng
        }
        return service.requestPortal(authParams, body)
    }

}
