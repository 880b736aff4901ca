/*
 * Saves a currency, finds one by wallet and currency name, which may return null, and clears the
 * currencies.
 */
package app.wallet.dao

import co.garriren.city.wallet.data.entity.tables.CurrencyTableEntity

interface CurrencyDao {
     fun saveCurrency(currency: CurrencyTableEntity)
     fun getCurrency(walletIdArg: String?, currencyNameArg: String?): CurrencyTableEntity?
     fun clearCurrencies()
}
