/*
 * Suspend use case that hands the Params account, which may be null, to
 * saveCreditAccountToDataBase and returns that call's CreditAccount? result.
 */
package app.di3

import app.remote.CreditAccountApi
import app.usecase3.SuspendUseCase
import co.garriren.city.wallet.domain.model.CreditAccount

class CreditAccountDetailsUseCase(private val repository: CreditAccountApi) :
    SuspendUseCase<CreditAccountDetailsUseCase.Params, CreditAccount?>() {
    /**
     * There is no !! here, so a null account is passed on unchanged rather than throwing before
     * the call.
     */
    override suspend fun doExecute(inputs: Params) =
        repository.saveCreditAccountToDataBase(inputs.account)


    class Params private constructor(
        val account: CreditAccount?,
    ) {
        companion object Factory {
            fun create(account: CreditAccount?): Params = Params(account)
        }
    }
}
