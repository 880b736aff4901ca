/*
 * Implements CardApi by passing each call straight to a WalletRepository and converting its reply
 * with toBaseWalletResponse. It keeps no state. Every argument, including the card number and
 * CVV2, is forwarded unchanged.
 */
package app.wallet.repository

import app.injection.repository.WalletRepository
import app.remote.CardApi
import okhttp3.RequestBody
import app.wallet.mapper.toBaseWalletResponse
import co.garriren.city.wallet.domain.model.BaseWalletResponse

class TransactionRepositoryImpl(private val cloudTransactionDataSource: WalletRepository) :
    CardApi {
    override suspend fun getTransactionDetails(
        cardPan: String?,
        cvv2: String?
    ): BaseWalletResponse {
        return cloudTransactionDataSource.getTransactionDetails(cardPan, cvv2).toBaseWalletResponse()
    }

    override suspend fun getTransactionFilter(
        amount: String?
    ): BaseWalletResponse {
        // The amount string goes to getTransactionFilters as is.
        return cloudTransactionDataSource.getTransactionFilters(amount).toBaseWalletResponse()
    }

    override suspend fun getAccountTransaction(
        request: RequestBody?
    ): BaseWalletResponse {
        // The caller's RequestBody, possibly null, is handed to listTransactions without being
        // read here.
        return cloudTransactionDataSource.listTransactions(request).toBaseWalletResponse()
    }
}
