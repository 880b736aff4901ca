/*
 * Suspend use case that forwards a prepared okhttp RequestBody to getStartupInfo and returns the
 * resulting BaseWalletResponse.
 */
package app.di3

import app.remote.CreditAccountApi
import app.usecase3.SuspendUseCase
import co.garriren.city.wallet.domain.model.BaseWalletResponse
import okhttp3.RequestBody

class CreditAccountRequestUseCase(private val repository: CreditAccountApi) :
    SuspendUseCase<CreditAccountRequestUseCase.Params, BaseWalletResponse>() {
    /**
     * The caller must build the body beforehand; a null request passed to create throws here
     * through !!.
     */
    override suspend fun doExecute(inputs: Params) =
        repository.getStartupInfo(inputs.request!!)


    class Params private constructor(
        val request: RequestBody?,
    ) {
        companion object Factory {
            fun create(request: RequestBody?): Params =
                Params(request)
        }
    }
}
