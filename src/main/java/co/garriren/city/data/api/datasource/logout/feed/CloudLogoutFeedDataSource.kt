package co.garriren.city.data.api.datasource.logout.feed

import app.factory2.ServiceFactory
import app.response.LogoutResponse
import co.garriren.kupush.data.model.Token
import r00.Body
import r00.POST
import zx.o_2

/**
 * This source is built with createCitypanelService and sends everything in the body, with no
 * header map.
 */
class CloudLogoutFeedDataSource(webServiceFactory: ServiceFactory) : LogoutFeedDataSource {

    private interface LogoutFeedService {

        @POST("api/management/logout")
        fun logout(
                @Body body: HashMap<String, Any?>
        ): o_2<LogoutResponse>

    }

    private val service: LogoutFeedService = webServiceFactory.createCitypanelService(
            LogoutFeedService::class.java)

    override fun logout(serviceId: String,
                        token: String,
                        identificationCode: String,
                        platformId: String,
                        pushTokens: List<Token>?
    ): o_2<LogoutResponse> {
        // Values are Any? because pushTokens may be null; a null entry is kept in the map, not
        // dropped.
        val body: HashMap<String, Any?> = HashMap()
        body["serviceId"] = serviceId
        body["token"] = token
        body["identificationCode"] = identificationCode
        // platformId is sent under the key "pushPlatformId".
        body["pushPlatformId"] = platformId
        body["pushTokens"] = pushTokens
        return service.logout(body)
    }
}
