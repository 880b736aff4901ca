/*
 * Saves one credit account config and looks one up by wallet id, account number and currency,
 * which may return null.
 */
package app.wallet.dao

import co.garriren.city.wallet.data.entity.tables.CreditAccountConfigsTableEntity

interface CreditAccountConfigsDao {
     fun saveCreditAccountConfig(config: CreditAccountConfigsTableEntity)
     fun getCreditAccountConfig(walletId: String?, accountNumber: String?, currency: String?): CreditAccountConfigsTableEntity?
}
