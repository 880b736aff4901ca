/*
 * Wraps TransactionApi.removePassword as a SuspendUseCase whose Params carries a single token
 * string.
 */
package app.model4

import app.remote.TransactionApi
import app.usecase3.SuspendUseCase
import co.garriren.city.wallet.domain.model.BaseWalletResponse

class TokenRefreshUseCase(val passwordRepository: TransactionApi) :
        SuspendUseCase<TokenRefreshUseCase.Params, BaseWalletResponse>() {

    override suspend fun doExecute(params: Params): BaseWalletResponse {
        // The token goes through as given, with no empty or format check, and the response returns
        // unchanged.
        return passwordRepository.removePassword(params.token)
    }

    class Params(val token: String) {

        companion object {
            fun create(token: String): Params {
                return Params(token)
            }
        }
    }
}
