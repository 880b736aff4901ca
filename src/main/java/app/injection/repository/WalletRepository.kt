package app.injection.repository

import app.wallet.api.WalletApi
import okhttp3.RequestBody as AccountTransactionRequest
import co.garriren.city.wallet.data.entity.BaseWalletResponseEntity

/**
 * Each method forwards to exactly one WalletApi call without caching or error handling, so
 * exceptions and null results reach the caller unchanged.
 */
class WalletRepository(private val apiWebService: WalletApi) {

    // Method that takes a single parameter
    suspend fun sendRequest(request: AccountTransactionRequest?): BaseWalletResponseEntity {
        return apiWebService.listTransactions(request!!)
    }

    // Method that takes two parameters, both strings
    suspend fun fetchWithTwoParams(param1: String?, param2: String?): BaseWalletResponseEntity {
        return apiWebService.getTransactionDetails(param1.orEmpty(), param2.orEmpty())
    }

    // Method that takes one parameter
    suspend fun fetchById(id: String?): BaseWalletResponseEntity {
        return apiWebService.getTransactionFilters(id.orEmpty())
    }
}
