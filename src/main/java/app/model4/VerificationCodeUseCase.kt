/*
 * Sends a prebuilt OkHttp RequestBody to TransactionApi.newOtp. The caller wraps it in Params, and
 * doExecute forwards it and returns the response unchanged.
 */
package app.model4

import app.remote.TransactionApi
import app.usecase3.SuspendUseCase
import co.garriren.city.wallet.domain.model.BaseWalletResponse
import okhttp3.RequestBody

class VerificationCodeUseCase(val passwordRepository: TransactionApi) :
        SuspendUseCase<VerificationCodeUseCase.Params, BaseWalletResponse>() {

    override suspend fun doExecute(params: Params): BaseWalletResponse {
        return passwordRepository.newOtp(params.verificationCode)
    }

    /**
     * Holds a RequestBody rather than a string, so the caller must encode the request before
     * creating Params.
     */
    class Params(val verificationCode: RequestBody) {
        companion object {
            fun create(verificationCode: RequestBody): Params {
                return Params(verificationCode)
            }
        }
    }

}
