/*
 * Routes a three-password request to TransactionApi.forgotPinCode. Params holds the current, new
 * and confirmation strings, and doExecute forwards them by position.
 */
package app.model4

import app.remote.TransactionApi
import app.usecase3.SuspendUseCase
import co.garriren.city.wallet.domain.model.BaseWalletResponse

class PasswordUpdateUseCase(val passwordRepository: TransactionApi) :
        SuspendUseCase<PasswordUpdateUseCase.Params, BaseWalletResponse>() {

    override suspend fun doExecute(params: Params): BaseWalletResponse {
        // Order matters: currentPassword fills the first slot, then newPassword, then
        // confirmPassword. Swapping the Params fields would put values in the wrong slots.
        return passwordRepository.forgotPinCode(params.currentPassword, params.newPassword, params.confirmPassword)
    }

    class Params(val currentPassword: String, val newPassword: String, val confirmPassword: String) {
        companion object {
            fun create(
                currentPassword: String,
                newPassword: String,
                confirmPassword: String
            ): Params {
                return Params(currentPassword, newPassword, confirmPassword)
            }
        }
    }

}
