/*
 * Fetches wallet data for one account number. doExecute passes the number held in
 * AccountDetailsParams to CardApi.getTransactionFilter and returns that BaseWalletResponse
 * unchanged.
 */
package app.services

import app.remote.CardApi
import app.usecase3.SuspendUseCase
import co.garriren.city.wallet.domain.model.BaseWalletResponse

class AccountDetailsUseCase(
    private val transactionRepository: CardApi

): SuspendUseCase<AccountDetailsUseCase.AccountDetailsParams, BaseWalletResponse>() {

    override suspend fun doExecute(params: AccountDetailsParams): BaseWalletResponse =
        transactionRepository.getTransactionFilter(params.accountNumber)

    class AccountDetailsParams(
        val accountNumber: String
    ) {
        companion object {
            /**
             * Only forwards to the constructor and does no checks on the number.
             */
            fun create(accountNumber: String): AccountDetailsParams {
                return AccountDetailsParams(
                    accountNumber = accountNumber
                )
            }
        }
    }
}
