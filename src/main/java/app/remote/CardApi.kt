/*
 * Suspending card queries: account transactions from a prebuilt request body, a filter by amount,
 * and details by card PAN and CVV2.
 */
package app.remote

import co.garriren.city.wallet.domain.model.BaseWalletResponse
import okhttp3.RequestBody

interface CardApi {

    suspend fun getAccountTransaction(request: RequestBody?): BaseWalletResponse

    suspend fun getTransactionFilter(amount: String?): BaseWalletResponse

    suspend fun getTransactionDetails(cardPan: String?, cvv2: String?): BaseWalletResponse
}
