package di

import app.wallet.api.WalletApi
import co.garriren.city.wallet.data.entity.BaseWalletResponseEntity

/** Remote source of balance transfers over the wallet API (client/transactions/new and pre-details). */
class WalletRepository(private val apiWebService: WalletApi) {

    suspend fun submitTopUp(fromAccount: String, amount: String, currency: String, toAccount: String, pinCode: String): BaseWalletResponseEntity =
        apiWebService.createTransaction(fromAccount, amount, currency, toAccount, pinCode)

    suspend fun submitPayment(fromAccount: String, amount: String, toAccount: String, pinCode: String, type: String): BaseWalletResponseEntity =
        apiWebService.getTransactionPreDetails(fromAccount, amount, toAccount, pinCode, type)
}
