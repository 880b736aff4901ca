/*
 * Requests home feed cards with a POST to api/get-cards through a Retrofit interface built by the
 * factory's auth service. The caller's auth token, language and X-Requested-With values become
 * headers, and the location and version numbers go in the request body.
 */
package co.garriren.city.data.api.datasource.home.feed

import app.factory2.ServiceFactory
import app.response.HomeFeedResponseEntity
import app.response.VersionsEntity
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import io.reactivex.Single

class CloudHomeFeedDataSource(
    webServiceFactory: ServiceFactory
) : HomeFeedSource {

    private val api: HomeFeedApi = webServiceFactory.createAuthService(HomeFeedApi::class.java)

    override fun getHomeFeed(
            token: String,
            lat: String,
            lng: String,
            lang: String,
            xRequest: String,
            versionsEntity: VersionsEntity
    ): Single<HomeFeedResponseEntity> {
        val apiHeaders = hashMapOf<String, Any>()
        apiHeaders["auth"] = token
        apiHeaders["lang"] = lang
        apiHeaders["X-Requested-With"] = xRequest

        val bodyHeaders = hashMapOf<String, Any>()
        // The bodyHeaders map becomes the request body; lat and lng stay strings as passed, and
        // both version fields are read from versionsEntity.
        bodyHeaders["lat"] = lat
        bodyHeaders["lng"] = lng
        bodyHeaders["ui_version"] = versionsEntity.uiVersion
        bodyHeaders["general_version"] = versionsEntity.generalVersion

        return api.getHomeFeed(apiHeaders, bodyHeaders)
    }

    interface HomeFeedApi {
        @POST("api/get-cards")
        fun getHomeFeed(@HeaderMap headers: HashMap<String, Any>, @Body body: HashMap<String, Any>): Single<HomeFeedResponseEntity>
    }
}
