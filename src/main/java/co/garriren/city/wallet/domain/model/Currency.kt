/*
 * Describes a currency by ISO code, decimal places (default 0) and symbol.
 */
package co.garriren.city.wallet.domain.model

data class Currency (
    var iso : String? = null,
    var decimalPoints: Int? = 0,
    var symbol: String? = null
)
