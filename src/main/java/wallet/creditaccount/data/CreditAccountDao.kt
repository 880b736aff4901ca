/*
 * Declares the credit-account storage operations: clear all, list by creator or by user account
 * id, find one account by id and number, and save; getAccounts and getAccount suspend, the other
 * three are plain calls.
 */
package wallet.creditaccount.data

import co.garriren.city.wallet.data.entity.tables.CreditAccountTableEntity

interface CreditAccountDao {

    fun clearAll()

    suspend fun getAccounts(
        createdBy: String
    ): List<CreditAccountTableEntity>

    fun getAccountList(
        userAccountId: String
    ): List<CreditAccountTableEntity>

    suspend fun getAccount(
        accountId: String,
        creditAccountNumber: String
    ): CreditAccountTableEntity?

    fun saveAccount(creditAccountEntity: CreditAccountTableEntity)

}
