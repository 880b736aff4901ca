package app.remote

import co.garriren.city.wallet.domain.model.BaseWalletResponse

interface ProfileApi {

    suspend fun transferMoney(accountNo: String, amount: String, message: String): BaseWalletResponse

    /**
     * A transfer is confirmed by its transId together with a code.
     */
    suspend fun confirmTransfer(transId: String, code: String): BaseWalletResponse

}
