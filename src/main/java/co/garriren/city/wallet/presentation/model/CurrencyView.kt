/*
 * Describes a currency by ISO code, symbol and decimal places, which default to zero.
 */
package co.garriren.city.wallet.presentation.model

data class CurrencyView(
    var iso: String? = null,
    var decimalPoints: Int? = 0,
    var symbol: String? = null
)
