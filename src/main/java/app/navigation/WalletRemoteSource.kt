/*
 * Wraps a WalletApi for two suspending wallet calls: one passes both ids to createAccount, the
 * other forwards a raw request body to listCurrencies.
 */
package app.navigation

import app.wallet.api.WalletApi
import okhttp3.RequestBody
import co.garriren.city.wallet.data.entity.BaseWalletResponseEntity

class WalletRemoteSource(
    private val apiWebService: WalletApi
) {
    suspend fun fetchWalletInfo(userId: String, accountId: String): BaseWalletResponseEntity =
        apiWebService.createAccount(userId, accountId)

    suspend fun fetchWalletDetails(request: RequestBody): BaseWalletResponseEntity =
        apiWebService.listCurrencies(request)
}
