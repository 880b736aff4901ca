package app.di3

import app.remote.CreditAccountApi
import app.usecase3.UseCase2
import co.garriren.city.wallet.domain.model.CreditAccount

class GetCreditAccountUseCase(private val repository: CreditAccountApi) :
    UseCase2<CreditAccount, GetCreditAccountUseCase.GetCreditAccountParams>() {
    /**
     * Unlike the other credit account use cases, this is not a suspend call and runs on the
     * caller's thread.
     */
    override fun doExecute(inputs: GetCreditAccountParams): CreditAccount =
        repository.loadCreditAccount(inputs.userAccountId, inputs.creditAccountNumber)


    /**
     * Both ids are non-null here, unlike the nullable params of the other use cases.
     */
    class GetCreditAccountParams private constructor(
        val userAccountId: String,
        val creditAccountNumber: String,
    ) {
        companion object GetCreditAccountParamsFactory {
            fun create(userAccountId: String,
                creditAccountNumber: String): GetCreditAccountParams = GetCreditAccountParams(
                userAccountId, creditAccountNumber
            )
        }
    }
}
