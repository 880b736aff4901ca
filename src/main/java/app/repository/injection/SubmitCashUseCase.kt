/*
 * Use case that sends two rate values, an event source and a rate type to
 * WalletApi.checkoutPreBill and returns its BaseWalletResponse unchanged; callers build
 * SubmitCashParams through create.
 */
package app.repository.injection

import app.remote.WalletApi
import app.usecase3.SuspendUseCase
import co.garriren.city.wallet.domain.model.BaseWalletResponse

class SubmitCashUseCase(
    private val cashRepository: WalletApi
) : SuspendUseCase<SubmitCashUseCase.SubmitCashParams, BaseWalletResponse>() {

    override suspend fun doExecute(params: SubmitCashParams): BaseWalletResponse {
        // The four values go in the order currentRate, previousRate, eventSource, rateType; since
        // all are String?, a swap would still compile.
        return cashRepository.checkoutPreBill(
            params.currentRate,
            params.previousRate,
            params.eventSource,
            params.rateType
        )
    }

    class SubmitCashParams private constructor(
        val currentRate: String?,
        val previousRate: String?,
        val eventSource: String?,
        val rateType: String?
    ) {
        companion object {
            fun create(
                currentRate: String?,
                previousRate: String?,
                eventSource: String?,
                rateType: String?
            ): SubmitCashParams {
                return SubmitCashParams(
                    currentRate,
                    previousRate,
                    eventSource,
                    rateType
                )
            }
        }
    }
}
