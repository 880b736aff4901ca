/*
 * Holds one checkout between two credit accounts: the amount is text, and the request date is a
 * Long. Every field is mutable and has a default.
 */
package co.garriren.city.wallet.presentation.model

data class CheckoutView(
    var id: Long = 0,
    var status: String? = null,
    var fromAccountView: CreditAccountView? = null,
    var toAccountView: CreditAccountView? = null,
    var type: String? = null,
    var value: String? = null,
    var iteration: String? = null,
    var currency: String? = null,
    var description: String? = null,
    var requestDate: Long = 0
)
