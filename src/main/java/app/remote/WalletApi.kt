package app.remote

import co.garriren.city.wallet.domain.model.BaseWalletResponse

interface WalletApi {

    /**
     * Verification needs the code and the session value together.
     */
    suspend fun verifyEmail(email: String, code: String, session: String): BaseWalletResponse

    suspend fun getBalance(deviceId: String): BaseWalletResponse

    /**
     * Address parts go as separate strings, and every call here returns BaseWalletResponse.
     */
    suspend fun updateProfile(streetNo: String, streetName: String, city: String, code: String): BaseWalletResponse

    suspend fun registerDevice(token: String, contact: String, device: String, deviceType: String): BaseWalletResponse

    suspend fun logout(): BaseWalletResponse

    suspend fun changePassword(oldPassword: String, newPassword: String): BaseWalletResponse
}
