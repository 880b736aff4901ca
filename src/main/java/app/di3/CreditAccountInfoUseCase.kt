/*
 * Suspend use case that sends a user account id together with a credit account number to
 * editAccount and returns the BaseWalletResponse from that call.
 */
package app.di3

import app.remote.CreditAccountApi
import app.usecase3.SuspendUseCase
import co.garriren.city.wallet.domain.model.BaseWalletResponse

class CreditAccountInfoUseCase(private val repository: CreditAccountApi) :
    SuspendUseCase<CreditAccountInfoUseCase.Params, BaseWalletResponse>() {
    /**
     * Both values are forced with !!, so a null in either one throws a NullPointerException before
     * editAccount is reached.
     */
    override suspend fun doExecute(inputs: Params) =
        repository.editAccount(inputs.userAccountId!!, inputs.creditAccountNumber!!)


    class Params private constructor(
        val userAccountId: String?,
        val creditAccountNumber: String?,
    ) {
        companion object Factory {
            fun create(userAccountId: String?,
                creditAccountNumber: String?): Params = Params(
                userAccountId, creditAccountNumber
            )
        }
    }
}
