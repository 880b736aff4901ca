/*
 * Currency calls: listing currencies from a request body and adding a credit account for an ISO
 * code, both suspending, plus a synchronous getCurrency that returns a non-null CurrencyTable.
 */
package app.remote

import co.garriren.city.wallet.domain.model.BaseWalletResponse
import co.garriren.city.wallet.domain.model.tables.CurrencyTable
import okhttp3.RequestBody

interface CurrencyApi {

    suspend fun getCurrencies(request: RequestBody?): BaseWalletResponse

    suspend fun addCreditAccount(accountId: String?, iso: String?): BaseWalletResponse

    fun getCurrency(accountId: String?, iso: String?): CurrencyTable

}
