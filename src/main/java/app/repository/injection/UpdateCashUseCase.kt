/*
 * Use case that sends a letter, an event source, an account id and a number to WalletApi.newCash
 * and returns its BaseWalletResponse unchanged; callers build UpdateCashParams through create.
 */
package app.repository.injection

import app.remote.WalletApi
import app.usecase3.SuspendUseCase
import co.garriren.city.wallet.domain.model.BaseWalletResponse

class UpdateCashUseCase(
    private val cashRepository: WalletApi
) : SuspendUseCase<UpdateCashUseCase.UpdateCashParams, BaseWalletResponse>() {

    override suspend fun doExecute(params: UpdateCashParams): BaseWalletResponse {
        // Argument order is letter, eventSource, accountId, number; all are String?, so a swap
        // would still compile, and nulls pass through unchecked.
        return cashRepository.newCash(
            params.letter,
            params.eventSource,
            params.accountId,
            params.number
        )
    }

    class UpdateCashParams private constructor(
        val letter: String?,
        val eventSource: String?,
        val accountId: String?,
        val number: String?
    ) {
        companion object {
            fun create(
                letter: String?,
                eventSource: String?,
                accountId: String?,
                number: String?
            ): UpdateCashParams {
                return UpdateCashParams(
                    letter,
                    eventSource,
                    accountId,
                    number
                )
            }
        }
    }
}
