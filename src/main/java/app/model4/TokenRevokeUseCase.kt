/*
 * Wraps TransactionApi.verifyPassword as a SuspendUseCase whose Params carries a single token
 * string.
 */
package app.model4

import app.remote.TransactionApi
import app.usecase3.SuspendUseCase
import co.garriren.city.wallet.domain.model.BaseWalletResponse

class TokenRevokeUseCase(val passwordRepository: TransactionApi) :
        SuspendUseCase<TokenRevokeUseCase.Params, BaseWalletResponse>() {

    override suspend fun doExecute(params: Params): BaseWalletResponse {
        // Forwards the token untouched and returns the remote response exactly as received, with
        // no mapping.
        return passwordRepository.verifyPassword(params.token)
    }

    class Params(val token: String) {
        companion object {
            fun create(token: String): Params {
                return Params(token)
            }
        }
    }

}
