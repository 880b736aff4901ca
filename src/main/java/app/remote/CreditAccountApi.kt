package app.remote

import co.garriren.city.wallet.domain.model.BaseWalletResponse
import co.garriren.city.wallet.domain.model.CreditAccount
import request.AccountTransactionRequest

interface CreditAccountApi {

    suspend fun getCreditAccount(accountNumber: String): BaseWalletResponse

    /**
     * Returns the updated CreditAccount itself rather than a BaseWalletResponse.
     */
    suspend fun updateCreditAccount(creditAccountView: CreditAccount): CreditAccount

    suspend fun createCreditAccount(accountTransactionRequest: AccountTransactionRequest): BaseWalletResponse

    suspend fun deleteCreditAccount(accountNumber: String): BaseWalletResponse

    suspend fun linkCreditAccount(walletId: String, accountNumber: String): BaseWalletResponse

    /**
     * Not a suspend function, unlike every other call in this interface.
     */
    fun loadCreditAccount(walletId: String, accountNumber: String): CreditAccount
}
