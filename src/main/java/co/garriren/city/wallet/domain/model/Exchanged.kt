/*
 * Holds an amount, currency and blocked amount, all nullable strings.
 */
package co.garriren.city.wallet.domain.model

data class Exchanged(

    var amount: String? = null,

    var currency: String? = null,

    var blockedAmount: String? = null
)
