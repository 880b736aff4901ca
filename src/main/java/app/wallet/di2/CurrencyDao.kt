/*
 * Contract for currency table storage: one lookup by id and type, one save and one clear.
 */
package app.wallet.di2

import co.garriren.city.wallet.data.entity.tables.CurrencyTableEntity

interface CurrencyDao {

    fun getCurrencyList(currencyId: String?, type: String?): CurrencyTableEntity?

    fun saveCurrency(data: CurrencyTableEntity)

    fun clear()

}
