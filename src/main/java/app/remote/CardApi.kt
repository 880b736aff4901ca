package app.remote

import co.garriren.city.wallet.domain.model.BaseWalletResponse
import okhttp3.RequestBody as AccountTransactionRequest

interface CardApi {

    suspend fun addCard(accountRequest: AccountTransactionRequest): BaseWalletResponse

    suspend fun getCards(walletId: String): BaseWalletResponse

    /**
     * cardRequest is a String, unlike the request object that addCard takes.
     */
    suspend fun changeCard(walletId: String, cardRequest: String): BaseWalletResponse
}
