/*
 * Wraps one remote call as a suspend use case: the caller builds Params through the factory, and
 * doExecute passes its account id to getUserCreditAccounts.
 */
package app.di3

import app.remote.CreditAccountApi
import app.usecase3.SuspendUseCase
import co.garriren.city.wallet.domain.model.BaseWalletResponse

class CreditAccountByIdUseCase(private val repository: CreditAccountApi) :
    SuspendUseCase<CreditAccountByIdUseCase.Params, BaseWalletResponse>() {
    /**
     * The !! throws a NullPointerException if Params was created with a null accountId.
     */
    override suspend fun doExecute(inputs: Params) =
        repository.getUserCreditAccounts(inputs.accountId!!)


    class Params private constructor(
        val accountId: String?,
    ) {
        companion object Factory {
            fun create(accountId: String?): Params = Params(accountId)
        }
    }
}
