/*
 * Sends analytics events as a POST to api/log through a Retrofit interface built by the factory's
 * auth service.
 */
package co.garriren.city.data.api.datasource.analytic.feed

import app.factory2.ServiceFactory
import app.response.AnalyticEntity
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import io.reactivex.Single

class CloudAnalyticFeedDataSource(
    webServiceFactory: ServiceFactory
) : AnalyticFeedSource {

    private val api: AnalyticApi = webServiceFactory.createAuthService(AnalyticApi::class.java)

    override fun postEvent(auth: String?, widgetId: String?, action: String?, xRequestedWith:String?): Single<AnalyticEntity> {
        val header = hashMapOf<String, Any?>()
        // Null auth or X-Requested-With values are skipped and never enter the header map, while
        // widget_id and action enter the body map even when null.
        if (auth != null) header["auth"] = auth
        if (xRequestedWith != null) header["X-Requested-With"] = xRequestedWith

        val body = hashMapOf<String, Any?>()
        body["widget_id"] = widgetId
        body["action"] = action

        return api.postLog(header, body)
    }

    interface AnalyticApi {
        @POST("api/log")
        fun postLog(@HeaderMap headers: HashMap<String, Any?>, @Body body: HashMap<String, Any?>): Single<AnalyticEntity>
    }
}
