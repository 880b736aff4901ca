/*
 * Suspending calls that pay a bill now or later; both take the same wallet, provider, account,
 * amount and time strings.
 */
package app.remote

import co.garriren.city.wallet.domain.model.BaseWalletResponse

interface BillPaymentApi {

    suspend fun payBill(walletId: String, provider: String, accountNumber: String, amount: String, time: String): BaseWalletResponse

    suspend fun payBillLater(walletId: String, provider: String, accountNumber: String, amount: String, time: String): BaseWalletResponse
}
