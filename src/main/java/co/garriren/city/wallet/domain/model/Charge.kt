/*
 * Holds one charge as a data class; amount stays a String, and id defaults to 0.
 */
package co.garriren.city.wallet.domain.model

data class Charge (
    var status: String? = null,
    var code: String? = null,
    var id: Int = 0,
    var currency: String? = null,
    var amount: String? = null,
    var whoScanned: User? = null
)
