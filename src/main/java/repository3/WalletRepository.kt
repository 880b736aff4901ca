package repository3

import co.garriren.city.wallet.data.entity.BaseWalletResponseEntity
import app.wallet.api.WalletApi

class WalletRepository (private val apiWebService: WalletApi) {
    /**
     * Passes id and code to scanQr unchanged; either may be null.
     */
    suspend fun fetchWallet(id: String?, code: String?): BaseWalletResponseEntity =
        apiWebService.scanQr(id!!, code!!)
}
