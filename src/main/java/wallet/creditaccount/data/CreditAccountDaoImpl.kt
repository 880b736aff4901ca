package wallet.creditaccount.data

import co.garriren.city.wallet.data.db.WalletModuleDatabase
import co.garriren.city.wallet.data.entity.tables.CreditAccountTableEntity

/**
 * Thin wrapper: each call looks up the database's fourth DAO afresh and forwards its arguments
 * unchanged.
 */
class CreditAccountDaoImpl(
    private val walletModuleDatabase: WalletModuleDatabase
) : CreditAccountDao {

    override fun clearAll() {
        walletModuleDatabase
            .getFourthDao()
            .clearAll()
    }

    override suspend fun getAccounts(
        createdBy: String
    ): List<CreditAccountTableEntity> {
        return walletModuleDatabase
            .getFourthDao()
            .getAccounts(
                createdBy = createdBy
            )
    }

    /**
     * userAccountId is forwarded as the createdBy filter; unlike getAccounts, this call does not
     * suspend.
     */
    override fun getAccountList(
        userAccountId: String
    ): List<CreditAccountTableEntity> {
        return walletModuleDatabase
            .getFourthDao()
            .getAccountList(
                createdBy = userAccountId
            )
    }

    override suspend fun getAccount(
        accountId: String,
        createdBy: String
    ): CreditAccountTableEntity? {
        // The result, including null, is returned as the DAO gives it.
        return walletModuleDatabase
            .getFourthDao()
            .getAccount(
                accountId = accountId,
                createdBy = createdBy
            )
    }

    override fun saveAccount(creditAccountEntity: CreditAccountTableEntity) {
        walletModuleDatabase
            .getFourthDao()
            .saveAccount(creditAccountEntity)
    }
}
