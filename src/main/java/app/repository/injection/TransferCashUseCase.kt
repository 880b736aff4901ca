/*
 * Use case that sends a current rate and an event source to
 * WalletApi.addInternationalBankAccountNumber and returns its BaseWalletResponse unchanged.
 */
package app.repository.injection

import app.remote.WalletApi
import app.usecase3.SuspendUseCase
import co.garriren.city.wallet.domain.model.BaseWalletResponse

class TransferCashUseCase(
    private val cashRepository: WalletApi
) : SuspendUseCase<TransferCashUseCase.TransferCashParams, BaseWalletResponse>() {

    override suspend fun doExecute(params: TransferCashParams): BaseWalletResponse {
        return cashRepository.addInternationalBankAccountNumber(params.currentRate, params.eventSource)
    }

    /**
     * Built only through create because the constructor is private; both values may be null and
     * reach the API call unchecked.
     */
    class TransferCashParams private constructor(
        val currentRate: String?,
        val eventSource: String?
    ) {
        companion object {
            fun create(
                currentRate: String?,
                eventSource: String?
            ): TransferCashParams {
                return TransferCashParams(
                    currentRate,
                    eventSource
                )
            }
        }
    }
}
