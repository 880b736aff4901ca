/*
 * Adds balance to an account from a source, either online with an amount or by QR without one.
 */
package app.remote

import co.garriren.city.wallet.domain.model.BaseWalletResponse

interface ProfileApi {

    suspend fun addBalanceOnline(accountId: String?, sourceId: String?, amount: String?): BaseWalletResponse

    suspend fun addBalanceQr(accountId: String?, sourceId: String?): BaseWalletResponse

}
