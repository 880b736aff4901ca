package app.di3

import app.remote.CreditAccountApi
import app.usecase3.SuspendUseCase
import co.garriren.city.wallet.domain.model.BaseWalletResponse

class CreditAccountInfoUseCase(private val repository: CreditAccountApi) :
    SuspendUseCase<CreditAccountInfoUseCase.CreditAccountInfoParams, BaseWalletResponse>() {
    /**
     * Links the credit account number to the user account; both values may be null and are not
     * checked here.
     */
    override suspend fun doExecute(inputs: CreditAccountInfoParams) =
        repository.linkCreditAccount(inputs.userAccountId, inputs.creditAccountNumber)


    /**
     * The constructor is private, so params can only be built through create.
     */
    class CreditAccountInfoParams private constructor(
        val userAccountId: String?,
        val creditAccountNumber: String?,
    ) {
        companion object CreditAccountInfoParamsFactory {
            fun create(userAccountId: String?,
                creditAccountNumber: String?): CreditAccountInfoParams = CreditAccountInfoParams(
                userAccountId, creditAccountNumber
            )
        }
    }
}
