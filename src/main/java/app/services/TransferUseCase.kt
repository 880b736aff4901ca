/*
 * Fetches wallet data for a pair of accounts. doExecute passes fromAccount and toAccount, in that
 * order, to CardApi.getTransactionDetails and returns its response unchanged.
 */
package app.services

import app.remote.CardApi
import app.usecase3.SuspendUseCase
import co.garriren.city.wallet.domain.model.BaseWalletResponse

class TransferUseCase(
    private val transactionRepository: CardApi

): SuspendUseCase<TransferUseCase.TransferParams, BaseWalletResponse>() {

    override suspend fun doExecute(params: TransferParams): BaseWalletResponse =
        transactionRepository.getTransactionDetails(params.fromAccount, params.toAccount)

    class TransferParams(
        val fromAccount: String,
        val toAccount: String
    ) {
        companion object {
            /**
             * Keep the argument order: fromAccount then toAccount, matching the order doExecute
             * uses.
             */
            fun create(fromAccount: String, toAccount: String): TransferParams {
                return TransferParams(
                    fromAccount = fromAccount,
                    toAccount = toAccount
                )
            }
        }
    }
}
