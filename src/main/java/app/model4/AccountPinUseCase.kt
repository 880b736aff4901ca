/*
 * Wraps one TransactionApi call as a SuspendUseCase: the caller builds Params from an account id
 * and a pin.
 */
package app.model4

import app.remote.TransactionApi
import app.usecase3.SuspendUseCase
import co.garriren.city.wallet.domain.model.BaseWalletResponse

class AccountPinUseCase(val passwordRepository: TransactionApi) :
        SuspendUseCase<AccountPinUseCase.Params, BaseWalletResponse>() {

    override suspend fun doExecute(params: Params): BaseWalletResponse {
        // Passes accountId first and pin second to newPassword, and returns its response
        // unchanged.
        return passwordRepository.newPassword(params.accountId, params.pin)
    }

    class Params(val accountId: String, val pin: String) {
        companion object {
            fun create(accountId: String, pin: String): Params {
                return Params(accountId, pin)
            }
        }
    }

}
