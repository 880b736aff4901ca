/*
 * Requests a QR charge for an amount in a currency, keyed by an account group suppression number.
 */
package app.remote

import co.garriren.city.wallet.domain.model.BaseWalletResponse

interface TransferApi {

    suspend fun generateQrCharge(accountGroupSuppressionNumber: String, currency: String, amount: String): BaseWalletResponse
}
