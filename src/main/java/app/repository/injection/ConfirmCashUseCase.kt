/*
 * Use case that sends a code, a recovery code and a source to
 * WalletApi.editInternationalBankAccountNumber and returns its BaseWalletResponse unchanged.
 */
package app.repository.injection

import app.remote.WalletApi
import app.usecase3.SuspendUseCase
import co.garriren.city.wallet.domain.model.BaseWalletResponse

class ConfirmCashUseCase(
    private val cashRepository: WalletApi
) : SuspendUseCase<ConfirmCashUseCase.ConfirmCashParams, BaseWalletResponse>() {

    override suspend fun doExecute(params: ConfirmCashParams): BaseWalletResponse {
        // Arguments go in the order code, recoveryCode, source; all three may be null and are
        // passed on without checks.
        return cashRepository.editInternationalBankAccountNumber(
            params.code,
            params.recoveryCode,
            params.source
        )
    }

    /**
     * The private constructor leaves create as the only way to build these params.
     */
    class ConfirmCashParams private constructor(
        val code: String?,
        val recoveryCode: String?,
        val source: String?
    ) {
        companion object {
            fun create(
                code: String?,
                recoveryCode: String?,
                source: String?
            ): ConfirmCashParams {
                return ConfirmCashParams(
                    code,
                    recoveryCode,
                    source
                )
            }
        }
    }
}
