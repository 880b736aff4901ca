/*
 * Adapts WalletApi for callers holding nullable values. Each method turns null arguments into
 * empty strings and forwards them to one endpoint.
 */
package app.wallet2

import app.wallet.api.WalletApi
import co.garriren.city.wallet.data.entity.BaseWalletResponseEntity

class WalletApiRepository(private val apiWebService: WalletApi) {

    suspend fun fetchWalletDetails(token: String?, uuid: String?, publicId: String?): BaseWalletResponseEntity = apiWebService.payOnline(token.orEmpty(), uuid.orEmpty(), publicId.orEmpty())
    /**
     * Unlike fetchWalletDetails, uuid comes before token here.
     */
    suspend fun fetchWalletStatus(uuid: String?, token: String?): BaseWalletResponseEntity = apiWebService.payQr(uuid.orEmpty(), token.orEmpty())
}
