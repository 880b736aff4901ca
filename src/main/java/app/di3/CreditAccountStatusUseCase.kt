/*
 * Suspend use case that passes the Params accountId to getAccountByNumber and returns the
 * BaseWalletResponse.
 */
package app.di3

import app.remote.CreditAccountApi
import app.usecase3.SuspendUseCase
import co.garriren.city.wallet.domain.model.BaseWalletResponse

class CreditAccountStatusUseCase(private val repository: CreditAccountApi) :
    SuspendUseCase<CreditAccountStatusUseCase.Params, BaseWalletResponse>() {
    /**
     * A null accountId from the factory throws a NullPointerException here through !!.
     */
    override suspend fun doExecute(inputs: Params) =
        repository.getAccountByNumber(inputs.accountId!!)


    class Params private constructor(
        val accountId: String?,
    ) {
        companion object Factory {
            /**
             * The return type is inferred as Params, the same as the explicit type on the sibling
             * factories.
             */
            fun create(accountId: String?) = Params(accountId)
        }
    }
}
