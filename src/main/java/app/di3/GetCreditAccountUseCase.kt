/*
 * Synchronous use case that reads a credit account through loadCreditAccount using a user account
 * id and a credit account number, and returns null when that call does.
 */
package app.di3

import app.remote.CreditAccountApi
import app.usecase3.UseCase
import co.garriren.city.wallet.domain.model.CreditAccount

/**
 * UseCase takes the result type first and Params second, the reverse of the order SuspendUseCase
 * uses elsewhere.
 */
class GetCreditAccountUseCase(private val repository: CreditAccountApi) :
    UseCase<CreditAccount?, GetCreditAccountUseCase.Params>() {
    override fun doExecute(inputs: Params): CreditAccount? =
        repository.loadCreditAccount(inputs.userAccountId, inputs.creditAccountNumber)


    /**
     * Both fields are non-null, so doExecute needs no !! and callers must supply both values at
     * creation time.
     */
    class Params private constructor(
        val userAccountId: String,
        val creditAccountNumber: String,
    ) {
        companion object Factory {
            fun create(userAccountId: String,
                creditAccountNumber: String): Params = Params(
                userAccountId, creditAccountNumber
            )
        }
    }
}
