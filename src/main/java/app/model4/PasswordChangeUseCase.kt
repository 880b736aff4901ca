/*
 * Turns a password change into one suspend call. Params carries the old, new and confirmation
 * strings, and doExecute passes them in that order to TransactionApi.changePassword.
 */
package app.model4

import app.remote.TransactionApi
import app.usecase3.SuspendUseCase
import co.garriren.city.wallet.domain.model.BaseWalletResponse

class PasswordChangeUseCase(val passwordRepository: TransactionApi) :
        SuspendUseCase<PasswordChangeUseCase.Params, BaseWalletResponse>() {

    override suspend fun doExecute(params: Params): BaseWalletResponse {
        // All three values go through as given, with no comparison or trimming here, and the
        // remote response is returned unchanged.
        return passwordRepository.changePassword(params.oldPassword, params.newPassword, params.confirmPassword)
    }

    class Params(val oldPassword: String, val newPassword: String, val confirmPassword: String) {
        companion object {
            fun create(
                oldPassword: String,
                newPassword: String,
                confirmPassword: String
            ): Params {
                return Params(oldPassword, newPassword, confirmPassword)
            }
        }
    }

}
