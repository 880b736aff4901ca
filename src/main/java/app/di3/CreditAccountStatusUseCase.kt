package app.di3

import app.remote.CreditAccountApi
import app.usecase3.SuspendUseCase
import co.garriren.city.wallet.domain.model.BaseWalletResponse

class CreditAccountStatusUseCase(private val repository: CreditAccountApi) :
    SuspendUseCase<CreditAccountStatusUseCase.CreditAccountStatusParams, BaseWalletResponse>() {
    /**
     * Fetches by id and returns the generic BaseWalletResponse, not a CreditAccount.
     */
    override suspend fun doExecute(inputs: CreditAccountStatusParams) =
        repository.getCreditAccount(inputs.accountId)


    /**
     * The constructor is private, so params can only be built through create.
     */
    class CreditAccountStatusParams private constructor(
        val accountId: String?,
    ) {
        companion object CreditAccountStatusParamsFactory {
            fun create(accountId: String?) = CreditAccountStatusParams(accountId)
        }
    }
}
