/*
 * Implements CurrencyDao by delegating each call to the Room-style currencyDao obtained from
 * WalletModuleDatabase, without adding any logic of its own.
 */
package app.wallet.di2

import co.garriren.city.wallet.data.db.WalletModuleDatabase
import co.garriren.city.wallet.data.entity.tables.CurrencyTableEntity

class CurrencyDaoImpl(private val base: WalletModuleDatabase):
    CurrencyDao {

    /**
     * Both filters go through to getCurrency unchanged, including nulls, and its nullable result
     * is returned as is.
     */
    override fun getCurrencyList(currencyId: String?, type: String?): CurrencyTableEntity? {
         return base.currencyDao().getCurrency(currencyId, type);
    }

    override fun saveCurrency(data: CurrencyTableEntity) {
         base.currencyDao().saveCurrency(data)
    }

    override fun clear() {
        // clear maps to clearCurrencies on the database DAO.
        base.currencyDao().clearCurrencies()
    }
}
