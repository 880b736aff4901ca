/*
 * Suspend wrapper over WalletApi: each method hands its arguments to one API call and returns the
 * BaseWalletResponseEntity unchanged. The method names differ from the calls they make; for
 * example, transferMoney calls updateAccount.
 */
package app.wallet

import app.wallet.api.WalletApi
import okhttp3.RequestBody
import co.garriren.city.wallet.data.entity.BaseWalletResponseEntity

class WalletRemoteDataSource(
    private val apiWebService: WalletApi
) {

    suspend fun transferMoney(accountId:String, value:String): BaseWalletResponseEntity {
        return apiWebService.updateAccount(accountId, value)
    }

    suspend fun fetchWallet(accountId:String): BaseWalletResponseEntity {
        return apiWebService.getAccount(accountId)
    }

    suspend fun submitWithdrawal(chargeWallet: RequestBody): BaseWalletResponseEntity {
        // The RequestBody is sent as given to getStartupInfo, so the caller must build it.
        return apiWebService.getStartupInfo(chargeWallet)
    }

    suspend fun fetchWalletStatus(accountId: String): BaseWalletResponseEntity {
        return apiWebService.getUserAccounts(accountId)
    }

}
