package app.remote

import co.garriren.city.wallet.domain.model.BaseWalletResponse
import co.garriren.city.wallet.domain.model.tables.CurrencyTable
import request.AccountTransactionRequest

interface CurrencyApi {

    suspend fun changeCurrency(accountTransactionRequest: AccountTransactionRequest): BaseWalletResponse

    suspend fun setDefaultCurrency(walletId: String, currency: String): BaseWalletResponse

    /**
     * Not a suspend function, and it returns the local CurrencyTable type instead of a response.
     */
    fun getCurrency(walletId: String, currency: String): CurrencyTable

}
