/*
 * Fetches the list of new features for a platform and app version. fetchNewFeatures splits its
 * arguments: the token, the language and the X-Requested-With value go into headers, while
 * platform and version go into the body. It returns the Retrofit Single as is, so the subscriber
 * handles any failure.
 */
package co.garriren.city.data.api.datasource.new_features.feed

import app.factory2.ServiceFactory
import app.response.NewFeaturesResponseEntity
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import io.reactivex.Single

class CloudNewFeaturesFeedDataSource(webServiceFactory: ServiceFactory
) : NewFeaturesFeedDataSource {

    private interface NewFeaturesService {

        @POST("api/features")
        fun fetchNewFeatures(@HeaderMap headers: HashMap<String, Any>,
                             @Body body: HashMap<String, Any>): Single<NewFeaturesResponseEntity>

    }

    private val service: NewFeaturesService = webServiceFactory.createAuthService(
            NewFeaturesService::class.java)

    override fun fetchNewFeatures(token: String, lang: String, platform: String, version: String, xRequest: String): Single<NewFeaturesResponseEntity> {
        val headers: HashMap<String, Any> = HashMap()
        headers["auth"] = token
        headers["lang"] = lang
        headers["X-Requested-With"] = xRequest
        val body: HashMap<String, Any> = HashMap()
        body["platform"] = platform
        body["version"] = version
        return service.fetchNewFeatures(headers, body)
    }
}
