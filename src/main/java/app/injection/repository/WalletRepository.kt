/*
 * Forwards wallet transaction queries to WalletApi, adapting nullable arguments before each
 * suspend call.
 */
package app.injection.repository

import app.wallet.api.WalletApi
import okhttp3.RequestBody
import co.garriren.city.wallet.data.entity.BaseWalletResponseEntity

class WalletRepository(private val apiWebService: WalletApi) {

    suspend fun listTransactions(request: RequestBody?): BaseWalletResponseEntity {
        // A null request throws NullPointerException here, before the API is called.
        return apiWebService.listTransactions(request!!)
    }

    suspend fun getTransactionDetails(accountNumber: String?, billId: String?): BaseWalletResponseEntity {
        // Null account numbers or bill ids are sent as empty strings rather than rejected.
        return apiWebService.getTransactionDetails(accountNumber.orEmpty(), billId.orEmpty())
    }

    suspend fun getTransactionFilters(accountNumber: String?): BaseWalletResponseEntity {
        return apiWebService.getTransactionFilters(accountNumber.orEmpty())
    }
}
