/*
 * Returns the verification status from the provider API's getVerificationStatus. EmptyParams
 * carries no data, so callers just pass a new instance.
 */
package app.factory.usecase

import app.remote.ProviderApi
import app.usecase3.SuspendUseCase
import co.garriren.city.wallet.domain.model.BaseWalletResponse

/** The user's identity verification state (client/verifications/view). */
class RequestVerificationUseCase(private val repository: ProviderApi) :
    SuspendUseCase<RequestVerificationUseCase.EmptyParams, BaseWalletResponse>() {

    override suspend fun doExecute(inputs: EmptyParams): BaseWalletResponse =
        repository.getVerificationStatus()

    class EmptyParams
}
