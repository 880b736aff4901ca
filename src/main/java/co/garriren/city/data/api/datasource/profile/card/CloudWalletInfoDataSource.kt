package co.garriren.city.data.api.datasource.profile.card

import app.factory2.ServiceFactory
import app.response.WalletInfoResponseEntity
import r00.HeaderMap
import r00.POST
import zx.o_2

class CloudWalletInfoDataSource(webServiceFactory: ServiceFactory
):
        WalletInfoDataSource {

    private interface WalletInfoService {

        @POST("api/walletInfo")
        fun fetchWalletInfo(@HeaderMap headerMap: HashMap<String, String>
        ): o_2<WalletInfoResponseEntity>

    }

    private val service: WalletInfoService = webServiceFactory.createAuthService(
            WalletInfoService::class.java)

    /**
     * Header-only request: the map is String to String and no body is sent, so only auth and
     * X-Requested-With are passed.
     */
    override fun fetchWalletInfo(token: String, xRequest: String): o_2<WalletInfoResponseEntity> {
        val hashMap: HashMap<String, String> = HashMap()
        hashMap["auth"] = token
        hashMap["X-Requested-With"] = xRequest
        return service.fetchWalletInfo(hashMap)
    }
}
