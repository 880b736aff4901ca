/*
 * Declares one support fetch from api and sign strings that returns WalletInfoResponse.
 */
package api2

import api.model.WalletInfoResponse
import io.reactivex.Single

interface SupportApi {
    fun fetchSupport(
        api: String,
        sign: String
    ): Single<WalletInfoResponse>
}
