package app.factory.repository

import app.wallet.api.WalletApi
import co.garriren.city.wallet.data.entity.BaseWalletResponseEntity

/** Remote source of the user's selected language (client/configs/change-language). */
class WalletDataSource(private val apiWebService: WalletApi) {
    suspend fun getWallet(language: String?): BaseWalletResponseEntity =
        apiWebService.changeLanguage(language!!)
}
