/*
 * Wraps TransactionApi.checkPinCode as a SuspendUseCase whose Params carries a single token
 * string.
 */
package app.model4

import app.remote.TransactionApi
import app.usecase3.SuspendUseCase
import co.garriren.city.wallet.domain.model.BaseWalletResponse

class TokenVerifyUseCase(val passwordRepository: TransactionApi) :
        SuspendUseCase<TokenVerifyUseCase.Params, BaseWalletResponse>() {

    override suspend fun doExecute(params: Params): BaseWalletResponse {
        // Forwards the token untouched and returns the remote response exactly as received, with
        // no mapping.
        return passwordRepository.checkPinCode(params.token)
    }

    class Params(val token: String) {
        companion object {
            fun create(token: String): Params {
                return Params(token)
            }
        }
    }

}
