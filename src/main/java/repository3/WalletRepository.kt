package repository3

import co.garriren.city.wallet.data.entity.BaseWalletResponseEntity
import app.wallet.api.WalletApi

class WalletRepository (private val apiWebService: WalletApi) {
    /**
     * Passes id and code to scanQr; either may be null and then goes as an empty string.
     */
    suspend fun fetchWallet(id: String?, code: String?): BaseWalletResponseEntity =
        apiWebService.scanQr(id.orEmpty(), code.orEmpty())
}
