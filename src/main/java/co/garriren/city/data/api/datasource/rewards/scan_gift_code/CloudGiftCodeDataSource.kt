/*
 * Posts a scanned gift code to api/portal through a Retrofit service made by the factory's
 * createAuthService. scanGiftCode puts the token and xRequest into headers and builds a body from
 * an endpointTitle array plus the code itself. The server's reply comes back as a Single of
 * ScanGiftResponseEntity.
 */
package co.garriren.city.data.api.datasource.rewards.scan_gift_code

import app.factory2.ServiceFactory
import org.json.JSONArray
import app.response.ScanGiftResponseEntity
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import io.reactivex.Single

class CloudGiftCodeDataSource(webServiceFactory: ServiceFactory) : GiftCodeScanSource {

    private val service = webServiceFactory.createAuthService(CloudGiftCodeService::class.java)

    override fun scanGiftCode(token: String, giftCode: String, xRequest: String): Single<ScanGiftResponseEntity> {
        val headerMap = HashMap<String, Any>()
        // Retrofit sends each entry of this map as its own header, so the token travels as "auth"
        // and xRequest as "X-Requested-With".
        headerMap["auth"] = token
        headerMap["X-Requested-With"] = xRequest
        val bodyMap = HashMap<String, Any>()
        val endPointTitle = JSONArray()
        endPointTitle.put("giftQr")
        endPointTitle.put("qr_code")
        bodyMap["endpointTitle"] = endPointTitle
        bodyMap["qr_code"] = giftCode
        return service.postPortal(headerMap, bodyMap)
    }

    interface CloudGiftCodeService {
        @POST("api/portal")
        fun postPortal(
            @HeaderMap headerMap: HashMap<String, Any>,
            @Body body: HashMap<String, Any>
        ): Single<ScanGiftResponseEntity>
    }
}
