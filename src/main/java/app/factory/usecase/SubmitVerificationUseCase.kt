/*
 * Submits a verification by passing SubmitParams' code and docs unchanged to the provider API's
 * newVerification.
 */
package app.factory.usecase

import app.remote.ProviderApi
import app.usecase3.SuspendUseCase
import co.garriren.city.wallet.domain.model.BaseWalletResponse

/** Sends an identity verification: the ID number and the uploaded document names (client/verifications/new). */
class SubmitVerificationUseCase(private val repository: ProviderApi) :
    SuspendUseCase<SubmitVerificationUseCase.SubmitParams, BaseWalletResponse>() {

    override suspend fun doExecute(inputs: SubmitParams): BaseWalletResponse =
        repository.newVerification(inputs.code, inputs.docs)

    /**
     * The constructor is private, so callers must build these parameters through create.
     */
    class SubmitParams private constructor(val code: String, val docs: List<String>) {
        companion object {
            fun create(code: String, docs: List<String>) = SubmitParams(code, docs)
        }
    }
}
