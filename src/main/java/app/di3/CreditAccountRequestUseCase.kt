package app.di3

import app.remote.CreditAccountApi
import app.usecase3.SuspendUseCase
import co.garriren.city.wallet.domain.model.BaseWalletResponse
import network.AccountTransactionRequest

class CreditAccountRequestUseCase(private val repository: CreditAccountApi) :
    SuspendUseCase<CreditAccountRequestUseCase.CreditAccountRequestParams, BaseWalletResponse>() {
    /**
     * Creates a credit account from the request; a null request is forwarded unchanged.
     */
    override suspend fun doExecute(inputs: CreditAccountRequestParams) =
        repository.createCreditAccount(inputs.request)


    /**
     * The constructor is private, so params can only be built through create.
     */
    class CreditAccountRequestParams private constructor(
        val request: AccountTransactionRequest?,
    ) {
        companion object CreditAccountRequestParamsFactory {
            fun create(request: AccountTransactionRequest?): CreditAccountRequestParams =
                CreditAccountRequestParams(request)
        }
    }
}
