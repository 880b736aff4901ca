/*
 * Logs the user out by posting one request to the service that createCitypanelService builds, not
 * the auth service that the other data sources here use. All five arguments go into the body and
 * none into headers. The body map allows null values, so a null pushTokens list is still placed
 * under its key.
 */
package co.garriren.city.data.api.datasource.logout.feed

import app.factory2.ServiceFactory
import app.response.LogoutResponseEntity
import co.garriren.kupush.data.model.Token
import retrofit2.http.Body
import retrofit2.http.POST
import io.reactivex.Single

class CloudLogoutFeedDataSource(webServiceFactory: ServiceFactory) : LogoutFeedDataSource {

    private interface LogoutFeedService {

        @POST("api/management/logout")
        fun logout(
                @Body body: HashMap<String, Any?>
        ): Single<LogoutResponseEntity>

    }

    private val service: LogoutFeedService = webServiceFactory.createCitypanelService(
            LogoutFeedService::class.java)

    override fun logout(serviceId: String,
                        token: String,
                        identificationCode: String,
                        platformId: String,
                        pushTokens: List<Token>?
    ): Single<LogoutResponseEntity> {
        val body: HashMap<String, Any?> = HashMap()
        body["serviceId"] = serviceId
        body["token"] = token
        body["identificationCode"] = identificationCode
        // The argument named platformId is sent under the key pushPlatformId.
        body["pushPlatformId"] = platformId
        body["pushTokens"] = pushTokens
        return service.logout(body)
    }
}
