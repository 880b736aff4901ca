/*
 * Calls CurrencyApi.addCreditAccount with the title and currency from Params and returns its
 * BaseWalletResponse, suspending the caller until the call completes.
 */
package app.wallet.usecase

import app.remote.CurrencyApi
import app.usecase3.SuspendUseCase
import co.garriren.city.wallet.domain.model.BaseWalletResponse

/** Opens a new account with a title in a currency (client/accounts/new). */
class WalletTransferUseCase(private val repository: CurrencyApi) :
    SuspendUseCase<WalletTransferUseCase.Params, BaseWalletResponse>() {

    /**
     * title goes first and currency second. Both are Strings, so swapped arguments would compile.
     */
    override suspend fun doExecute(inputs: Params): BaseWalletResponse =
        repository.addCreditAccount(inputs.title, inputs.currency)

    class Params private constructor(val title: String, val currency: String) {
        companion object {
            fun create(title: String, currency: String) = Params(title, currency)
        }
    }
}
