/*
 * Holds a credit account's owner, currency, string-typed amounts, identifiers, status and configs.
 */
package co.garriren.city.wallet.domain.model

/**
 * Every property has a default, so no-argument construction works.
 */
data class CreditAccount(
    var user: User? = null,
    var currency: String? = null,
    var amount: String? = null,
    var blockedAmount: String? = null,
    var accountNumber: String? = null,
    var title: String? = null,
    var id: Int = 0,
    var type: String? = null,
    var status: String? = null,
    var configs: List<Config>? = null
)
