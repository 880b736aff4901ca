/*
 * Use case that passes the given user id to WalletApi.deleteInternationalBankAccountNumber and
 * returns its BaseWalletResponse as is; CancelCashParams can only be built through create, since
 * its constructor is private, and a null id is passed along unchanged.
 */
package app.repository.injection

import app.remote.WalletApi
import app.usecase3.SuspendUseCase
import co.garriren.city.wallet.domain.model.BaseWalletResponse

class CancelCashUseCase(
    private val cashRepository: WalletApi
) : SuspendUseCase<CancelCashUseCase.CancelCashParams, BaseWalletResponse>() {

    override suspend fun doExecute(params: CancelCashParams): BaseWalletResponse {
        return cashRepository.deleteInternationalBankAccountNumber(params.userId)
    }

    class CancelCashParams private constructor(
        val userId: String?
    ) {
        companion object {
            fun create(
                userId: String?
            ): CancelCashParams {
                return CancelCashParams(
                    userId
                )
            }
        }
    }
}
