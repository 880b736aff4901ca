/*
 * Credit account storage per wallet: it saves one account, lists a wallet's accounts in either
 * blocking or suspending form, finds one by wallet and account id, and deletes all rows.
 */
package app.wallet.dao

import co.garriren.city.wallet.data.entity.tables.CreditAccountTableEntity

interface CreditAccountDao {
     fun saveCreditAccount(account: CreditAccountTableEntity)

     fun findCreditAccounts(walletId: String): List<CreditAccountTableEntity>

     suspend fun getCreditAccounts(walletId: String): List<CreditAccountTableEntity>

     suspend fun findCreditAccount(walletId: String, creditAccountId: String): CreditAccountTableEntity

     fun deleteAll()
}
