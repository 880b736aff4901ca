package repository

import app.wallet.api.WalletApi
import co.garriren.city.wallet.data.entity.BaseWalletResponseEntity

/** Remote source of QR charges over the wallet API (client/charges/new). */
class CloudCreateChargeDataSource(private val apiWebService: WalletApi) {

    suspend fun generateQrCharge(fromAccount: String, amount: String, pinCode: String): BaseWalletResponseEntity =
        apiWebService.createCharge(fromAccount, amount, pinCode)
}
