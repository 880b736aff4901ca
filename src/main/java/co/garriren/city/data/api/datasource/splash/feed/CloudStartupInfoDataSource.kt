/*
 * Requests startup information from api/startupInfo through a Retrofit service made by
 * createAuthService. fetchStartupInfo sends the token and xRequest as auth and X-Requested-With
 * headers. It posts platform, lang and mobile as a flat body with no endpointTitle field, unlike
 * the portal sources. The reply arrives as a Single.
 */
package co.garriren.city.data.api.datasource.splash.feed

import app.factory2.ServiceFactory
import app.response.StartupInfoResponseEntity
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import io.reactivex.Single

class CloudStartupInfoDataSource(webServiceFactory: ServiceFactory) : StartupInfoSource {
    private val service = webServiceFactory.createAuthService(CloudStartupInfoService::class.java)

    /**
     * All five arguments are non-null, so every header and body entry is present on each request.
     */
    override fun fetchStartupInfo(
        token: String,
        platform: String,
        lang: String,
        xRequest: String,
        mobile: String
    ): Single<StartupInfoResponseEntity> {
        val headerMap = HashMap<String, Any>()
        headerMap["auth"] = token
        headerMap["X-Requested-With"] = xRequest
        val bodyMap = HashMap<String, Any>()
        bodyMap["platform"] = platform
        bodyMap["lang"] = lang
        bodyMap["mobile"] = mobile
        return service.postPortal(headerMap, bodyMap)
    }

    interface CloudStartupInfoService {
        @POST("api/startupInfo")
        fun postPortal(
            @HeaderMap headerMap: HashMap<String, Any>,
            @Body body: HashMap<String, Any>
        ): Single<StartupInfoResponseEntity>
    }
}
