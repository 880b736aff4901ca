/*
 * Holds one checkout between a from and a to CreditAccount; value and requestDate are nullable
 * Strings, and id defaults to 0L.
 */
package co.garriren.city.wallet.domain.model

data class Checkout(
    var id: Long = 0L,
    var status: String? = null,
    var fromAccount: CreditAccount? = null,
    var toAccount: CreditAccount? = null,
    var type: String? = null,
    var value: String? = null,
    var iteration: String? = null,
    var currency: String? = null,
    var description: String? = null,
    var requestDate: String? = null
)
