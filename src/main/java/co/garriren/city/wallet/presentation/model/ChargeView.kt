/*
 * Holds a scanned-payment charge, including who scanned it and a plain-String status.
 */
package co.garriren.city.wallet.presentation.model

class ChargeView {
    var id = 0
    var code: String? = null
    var amount: String? = null
    var currency: String? = null
    var status: String? = null
    var whoScanned: UserView? = null

    /**
     * These are named status strings; the status field is a plain String, so nothing restricts it
     * to them.
     */
    companion object {
        const val CHARGE_STATUS_SCANNED = "scanned"
        const val CHARGE_STATUS_NOT_SCANNED = "not_scanned"
    }
}
