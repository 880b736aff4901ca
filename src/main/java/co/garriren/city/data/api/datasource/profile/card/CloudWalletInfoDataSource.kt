/*
 * Fetches wallet information with a POST request that carries only headers and no body.
 * fetchWalletInfo puts the token under auth and the X-Requested-With value into a String map,
 * which Retrofit sends as request headers. It returns the resulting Single directly.
 */
package co.garriren.city.data.api.datasource.profile.card

import app.factory2.ServiceFactory
import app.response.WalletInfoResponseEntity
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import io.reactivex.Single

class CloudWalletInfoDataSource(webServiceFactory: ServiceFactory
):
        WalletInfoDataSource {

    private interface WalletInfoService {

        @POST("api/walletInfo")
        fun fetchWalletInfo(@HeaderMap headerMap: HashMap<String, String>
        ): Single<WalletInfoResponseEntity>

    }

    private val service: WalletInfoService = webServiceFactory.createAuthService(
            WalletInfoService::class.java)

    override fun fetchWalletInfo(token: String, xRequest: String): Single<WalletInfoResponseEntity> {
        val hashMap: HashMap<String, String> = HashMap()
        hashMap["auth"] = token
        hashMap["X-Requested-With"] = xRequest
        return service.fetchWalletInfo(hashMap)
    }
}
