/*
 * Adapts nullable arguments to WalletApi calls. Each method with arguments turns every null string
 * into an empty one with orEmpty, calls one WalletApi endpoint with the values in order, and
 * returns its BaseWalletResponseEntity as is. No state is kept beyond the injected WalletApi.
 */
package app.presenter.di

import app.wallet.api.WalletApi
import co.garriren.city.wallet.data.entity.BaseWalletResponseEntity

class WalletRemoteSource(private val apiWebService: WalletApi) {

    suspend fun getWalletInfo(walletId: String?, authToken: String?): BaseWalletResponseEntity {
        // A null walletId or authToken reaches createIban as an empty string. For example,
        // getWalletInfo(null, "t") calls createIban with an empty first argument and "t".
        return apiWebService.createIban(walletId.orEmpty(), authToken.orEmpty())
    }

    suspend fun createWalletTransfer(fromWalletId: String?, toWalletId: String?, amount: String?, currency: String?): BaseWalletResponseEntity {
        // The four values map one by one, in order, onto getCheckoutPreDetails, and amount stays a
        // string with no parsing here.
        return apiWebService.getCheckoutPreDetails(fromWalletId.orEmpty(), toWalletId.orEmpty(), amount.orEmpty(), currency.orEmpty())
    }

    suspend fun getWalletDetails(transactionId: String?): BaseWalletResponseEntity {
        return apiWebService.deleteIban(transactionId.orEmpty())
    }

    suspend fun updateWallet(
        walletId: String?,
        walletName: String?,
        walletDescription: String?
    ): BaseWalletResponseEntity {
        return apiWebService.updateIban(walletId.orEmpty(), walletName.orEmpty(), walletDescription.orEmpty())
    }

    /**
     * Takes no arguments, so there is nothing to default before the call.
     */
    suspend fun getWalletList(): BaseWalletResponseEntity {
        return apiWebService.listIbans()
    }

    suspend fun submitWalletRequest(
        walletId: String?,
        walletName: String?,
        walletDescription: String?,
        walletLocation: String?
    ): BaseWalletResponseEntity {
        return apiWebService.createCheckout(walletId.orEmpty(), walletName.orEmpty(), walletDescription.orEmpty(), walletLocation.orEmpty())
    }
}
