/*
 * Builds a CurrencyView from either a Currency model or a CurrencyTable row, with the same three
 * fields in both cases.
 */
package mapper2

import co.garriren.city.wallet.domain.model.Currency
import co.garriren.city.wallet.domain.model.tables.CurrencyTable
import co.garriren.city.wallet.presentation.model.CurrencyView

fun Currency.toCurrencyView() = CurrencyView(
    iso = iso ?: "",
    decimalPoints = decimalPoints,
    symbol = symbol
)

fun CurrencyTable.toCurrencyViewFromTable() = CurrencyView(
    iso = iso,
    decimalPoints = decimalPoints,
    symbol = symbol
)
