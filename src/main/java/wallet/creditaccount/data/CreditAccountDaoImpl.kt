/*
 * Implements the credit-account storage interface by handing each call to the DAO returned by
 * WalletModuleDatabase.creditAccountDao(), fetched again on every call. No caching, mapping or
 * checks are added, so results, nulls and errors come straight from that database layer.
 */
package wallet.creditaccount.data

import co.garriren.city.wallet.data.db.WalletModuleDatabase
import co.garriren.city.wallet.data.entity.tables.CreditAccountTableEntity

class CreditAccountDaoImpl(
    private val walletModuleDatabase: WalletModuleDatabase
) : CreditAccountDao {

    override fun clearAll() {
        walletModuleDatabase
            .creditAccountDao()
            .deleteAll()
    }

    override suspend fun getAccounts(
        createdBy: String
    ): List<CreditAccountTableEntity> {
        // Lists by createdBy through getCreditAccounts, a different query from the one
        // getAccountList uses.
        return walletModuleDatabase
            .creditAccountDao()
            .getCreditAccounts(createdBy)
    }

    override fun getAccountList(
        userAccountId: String
    ): List<CreditAccountTableEntity> {
        // Keys on the user account id through findCreditAccounts, unlike getAccounts, which
        // filters by creator.
        return walletModuleDatabase
            .creditAccountDao()
            .findCreditAccounts(userAccountId)
    }

    override suspend fun getAccount(
        accountId: String,
        creditAccountNumber: String
    ): CreditAccountTableEntity? {
        // A null from findCreditAccount, meaning no row for this id and number pair, is returned
        // as is.
        return walletModuleDatabase
            .creditAccountDao()
            .findCreditAccount(accountId, creditAccountNumber)
    }

    override fun saveAccount(creditAccountEntity: CreditAccountTableEntity) {
        walletModuleDatabase
            .creditAccountDao()
            .saveCreditAccount(creditAccountEntity)
    }
}
