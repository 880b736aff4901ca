/*
 * Holds a gift with amount, remaining balance, currency, start and expiry times, status and
 * scopes.
 */
package co.garriren.city.wallet.domain.model

/**
 * Every property has a default, so Gift() builds an empty instance.
 */
data class Gift(
    var id: Int = 0,
    var scopes: List<String>? = null,
    var amount: String?= null,
    var title: String?= null,
    var expireAt: String?= null,
    var currency: String?= null,
    var description: String?= null,
    var remainedAmount: String?= null,
    var useInAllScope: Boolean = false,
    var createdAt: String?= null,
    var startsAt: String?= null,
    var status: String?= null

)
