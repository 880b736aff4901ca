package app.wallet.data

import co.garriren.city.wallet.data.db.WalletModuleDatabase
import co.garriren.city.wallet.data.entity.tables.CreditAccountConfigsTableEntity

/**
 * Passes both calls straight to walletModuleDatabase.creditAccountConfigsDao(). Nullable keys go through as given,
 * with no checks here.
 */
class CreditAccountConfigsDaoImpl(private val walletModuleDatabase: WalletModuleDatabase) :
  CreditAccountConfigsDao {

  override fun insert(creditAccountConfigsEntity: CreditAccountConfigsTableEntity) {
    return walletModuleDatabase.creditAccountConfigsDao().saveCreditAccountConfig(creditAccountConfigsEntity)
  }

  override fun find(
    userId: String?,
    accountId: String?,
    profileName: String?
  ) = walletModuleDatabase.creditAccountConfigsDao().getCreditAccountConfig(userId, accountId, profileName)
}
