/*
 * Suspending calls for OTP, PIN and password flows: a new OTP from a request body, a forgotten
 * PIN, a PIN check, and new, removed, changed and verified passwords.
 */
package app.remote

import co.garriren.city.wallet.domain.model.BaseWalletResponse
import okhttp3.RequestBody

interface TransactionApi {

    suspend fun newOtp(request: RequestBody?): BaseWalletResponse

    /**
     * forgotPinCode and changePassword take the same account, operation and creation-time
     * arguments, while newPassword takes only the first two.
     */
    suspend fun forgotPinCode(accountId: String?, operationId: String?, createdAt: String?): BaseWalletResponse

    suspend fun newPassword(accountId: String?, operationId: String?): BaseWalletResponse

    suspend fun checkPinCode(accountId: String?): BaseWalletResponse

    suspend fun removePassword(id: String?): BaseWalletResponse

    suspend fun changePassword(accountId: String?, operationId: String?, createdAt: String?): BaseWalletResponse

    suspend fun verifyPassword(id: String?): BaseWalletResponse
}
