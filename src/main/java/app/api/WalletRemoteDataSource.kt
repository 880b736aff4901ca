/*
 * Thin suspend wrapper over WalletApi, where each method asserts its nullable arguments with !!
 * and forwards them to one WalletApi call, returning the BaseWalletResponseEntity unchanged. A
 * null argument throws NullPointerException before any request is made, and errors from the API
 * call reach the caller. The class and its methods are open, so they can be subclassed or
 * overridden.
 */
package app.api

import app.wallet.api.WalletApi
import co.garriren.city.wallet.data.entity.BaseWalletResponseEntity
import javax.inject.Inject
import okhttp3.RequestBody

open class WalletRemoteDataSource @Inject constructor(
    val apiWebService: WalletApi
) {

    open suspend fun createAccount(
        accountId: String?,
        otpCode: String?,
        walletId: String?
    ): BaseWalletResponseEntity {
        return apiWebService.changePassword(accountId!!, otpCode!!, walletId!!)
    }

    open suspend fun updateAccount(
        accountId: String?,
        verifyId: String?,
        userId: String?
    ): BaseWalletResponseEntity {
        return apiWebService.changePinCode(accountId!!, verifyId!!, userId!!)
    }

    open suspend fun fetchLimits(accountId: String?): BaseWalletResponseEntity {
        return apiWebService.verifyPassword(accountId!!)
    }

    /**
     * The RequestBody is passed through exactly as the caller built it, with nothing added here.
     */
    open suspend fun submitRequest(request: RequestBody?): BaseWalletResponseEntity {
        return apiWebService.requestOtp(request!!)
    }

    open suspend fun fetchAccount(walletId: String?): BaseWalletResponseEntity {
        return apiWebService.verifyOtp(walletId!!)
    }

    open suspend fun fetchConfig(accountId: String?): BaseWalletResponseEntity {
        return apiWebService.removePassword(accountId!!)
    }

    open suspend fun fetchSettings(accountId: String?,userId: String?): BaseWalletResponseEntity {
        return apiWebService.createPassword(accountId!!,userId!!)
    }
}
