/*
 * Mutable per-account currency row with ISO code, symbol and a nullable decimal point count.
 */
package co.garriren.city.wallet.domain.model.tables

class CurrencyTable(
    var userAccountId: String? = "",
    var iso: String? = "",
    var symbol: String? = "",
    var decimalPoints: Int? = null
)
