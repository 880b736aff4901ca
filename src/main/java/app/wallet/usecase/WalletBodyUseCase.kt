/*
 * Hands the request body held by BodyParams to CurrencyApi.getCurrencies and returns the
 * BaseWalletResponse. doExecute suspends until that call returns and adds no work of its own.
 */
package app.wallet.usecase

import app.remote.CurrencyApi
import app.usecase3.SuspendUseCase
import co.garriren.city.wallet.domain.model.BaseWalletResponse
import okhttp3.RequestBody

/** The currencies an account can be opened in (client/currencies/list). */
class WalletBodyUseCase(private val repository: CurrencyApi) :
    SuspendUseCase<WalletBodyUseCase.BodyParams, BaseWalletResponse>() {

    override suspend fun doExecute(inputs: BodyParams): BaseWalletResponse =
        repository.getCurrencies(inputs.body)

    /**
     * The private constructor leaves the companion's create as the only way to build BodyParams.
     */
    class BodyParams private constructor(val body: RequestBody) {
        companion object {
            fun create(body: RequestBody) = BodyParams(body)
        }
    }
}
