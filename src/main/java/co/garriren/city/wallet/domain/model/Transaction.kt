/*
 * Holds one transaction as a mutable record whose fields all have defaults, so it can be built
 * empty and filled in later.
 */
package co.garriren.city.wallet.domain.model

/**
 * As a data class, equals and hashCode compare all sixteen properties, including the nested
 * objects, while amount and date stay as text.
 */
data class Transaction(
        var id: Int = 0,
        var gift: Gift? = null,
        var date: String? = null,
        var type: String? = null,
        var billId: String? = null,
        var reason: String? = null,
        var amount: String? = null,
        var whoActed: User? = null,
        var status: String? = null,
        var charge: Charge? = null,
        var currency: String? = null,
        var checkout: Checkout? = null,
        var description: String? = null,
        var isIncoming: Boolean = false,
        var toAccount: CreditAccount? = null,
        var fromAccount: CreditAccount? = null

)
