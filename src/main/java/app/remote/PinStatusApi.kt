package app.remote

import co.garriren.city.wallet.domain.model.BaseWalletResponse

interface PinStatusApi {

    /**
     * Status is queried by card number, not by account number.
     */
    suspend fun getPinStatus(cardNumber: String): BaseWalletResponse
}
