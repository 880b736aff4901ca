/*
 * Fetches wallet data for a prepared request body. doExecute hands the RequestBody held in
 * TransactionDetailParams to CardApi.getAccountTransaction and returns that response unchanged.
 */
package app.services

import app.remote.CardApi
import app.usecase3.SuspendUseCase
import okhttp3.RequestBody
import co.garriren.city.wallet.domain.model.BaseWalletResponse

class TransactionDetailUseCase(
    private val transactionRepository: CardApi

): SuspendUseCase<TransactionDetailUseCase.TransactionDetailParams, BaseWalletResponse>() {

    override suspend fun doExecute(params: TransactionDetailParams): BaseWalletResponse =
        transactionRepository.getAccountTransaction(params.requestId)

    class TransactionDetailParams(
        val requestId: RequestBody
    ) {
        companion object {
            /**
             * Wraps the body as given; its content is built by the caller.
             */
            fun create(requestId: RequestBody): TransactionDetailParams {
                return TransactionDetailParams(
                    requestId = requestId
                )
            }
        }
    }
}
