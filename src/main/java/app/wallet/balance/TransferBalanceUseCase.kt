/*
 * Credits an account from a reference. The caller builds TransferBalanceParams through create, and
 * doExecute sends the account id and reference to ProfileApi.addBalanceQr and returns its wallet
 * response unchanged.
 */
package app.wallet.balance

import app.remote.ProfileApi
import app.usecase3.SuspendUseCase
import co.garriren.city.wallet.domain.model.BaseWalletResponse

class TransferBalanceUseCase(private val increaseBalanceRepository: ProfileApi) : SuspendUseCase<TransferBalanceUseCase.TransferBalanceParams, BaseWalletResponse>() {

    override suspend fun doExecute(parameters: TransferBalanceParams): BaseWalletResponse {
        return increaseBalanceRepository.addBalanceQr(
            parameters.accountId,
            parameters.reference
        )
    }

    /**
     * Both fields may be null and are passed on unchecked; instances come only from create.
     */
    class TransferBalanceParams private constructor(val accountId: String?, val reference: String?) {
        companion object {
            fun create(accountId: String?, reference: String?): TransferBalanceParams {
                return TransferBalanceParams(accountId, reference)
            }
        }
    }
}
