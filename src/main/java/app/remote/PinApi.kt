/*
 * A single suspending call that scans a QR code with a mobile number and a PIN.
 */
package app.remote

import co.garriren.city.wallet.domain.model.BaseWalletResponse

interface PinApi {

    suspend fun scanQr(mobile: String?, pin: String?): BaseWalletResponse
}
