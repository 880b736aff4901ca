package app.di3

import app.remote.CreditAccountApi
import app.usecase3.SuspendUseCase
import co.garriren.city.wallet.domain.model.CreditAccount

class CreditAccountDetailsUseCase(private val repository: CreditAccountApi) :
    SuspendUseCase<CreditAccountDetailsUseCase.CreditAccountDetailsParams, CreditAccount>() {
    /**
     * Returns the CreditAccount from updateCreditAccount; a null account is forwarded unchanged.
     */
    override suspend fun doExecute(inputs: CreditAccountDetailsParams) =
        repository.updateCreditAccount(inputs.account)


    /**
     * The constructor is private, so params can only be built through create.
     */
    class CreditAccountDetailsParams private constructor(
        val account: CreditAccount?,
    ) {
        companion object CreditAccountDetailsParamsFactory {
            fun create(account: CreditAccount?): CreditAccountDetailsParams = CreditAccountDetailsParams(account)
        }
    }
}
