/*
 * Declares one wallet fetch from three strings that yields a Single of ScanGiftResponse.
 */
package api2

import api.model.ScanGiftResponse
import io.reactivex.Single

interface WalletApi {
    fun fetchWallet(
        passes: String,
        passes1: String,
        signParam2: String
    ): Single<ScanGiftResponse>
}
