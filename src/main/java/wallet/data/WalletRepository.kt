package wallet.data

import app.wallet.api.WalletApi
import co.garriren.city.wallet.data.entity.BaseWalletResponseEntity

/**
 * Passes wallet calls straight to WalletApi as suspend functions: fetchWallet calls
 * getVerification, and fetchWalletItems sends a verification id and a file list to
 * submitVerification.
 */
class WalletRepository(private val apiWebService: WalletApi) {

    suspend fun fetchWallet(): BaseWalletResponseEntity {
        return apiWebService.getVerification()
    }

    suspend fun fetchWalletItems(verificationId: String, files: List<String>): BaseWalletResponseEntity {
        return apiWebService.submitVerification(verificationId, files)
    }
}
