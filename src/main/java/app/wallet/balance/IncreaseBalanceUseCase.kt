/*
 * Adds money to a wallet account online. The caller builds IncreaseBalanceParams through create,
 * and doExecute passes its account id, amount and currency unchanged to
 * ProfileApi.addBalanceOnline, returning the wallet response as is.
 */
package app.wallet.balance

import app.remote.ProfileApi
import app.usecase3.SuspendUseCase
import co.garriren.city.wallet.domain.model.BaseWalletResponse

class IncreaseBalanceUseCase(private val increaseBalanceRepository: ProfileApi) : SuspendUseCase<IncreaseBalanceUseCase.IncreaseBalanceParams, BaseWalletResponse>() {

    override suspend fun doExecute(parameters: IncreaseBalanceParams): BaseWalletResponse {
        return increaseBalanceRepository.addBalanceOnline(
            parameters.accountId,
            parameters.amount,
            parameters.currency
        )
    }

    /**
     * All three values are nullable and are not checked here; the private constructor leaves
     * create as the only way to build one.
     */
    class IncreaseBalanceParams private constructor(val accountId: String?, val amount: String?, val currency: String?) {
        companion object {
            fun create(accountId: String?, amount: String?, currency: String?): IncreaseBalanceParams {
                return IncreaseBalanceParams(accountId, amount, currency)
            }
        }
    }
}
