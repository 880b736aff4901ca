/*
 * Copies iso, decimalPoints and symbol from a CurrencyEntity into a domain Currency.
 */
package app.wallet.mapper

import co.garriren.city.wallet.data.entity.CurrencyEntity
import co.garriren.city.wallet.domain.model.Currency

fun CurrencyEntity.toCurrency(): Currency =
    Currency(iso = iso, decimalPoints = decimalPoints, symbol = symbol)
