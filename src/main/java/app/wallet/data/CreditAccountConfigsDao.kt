/*
 * Stores and looks up a credit-account config entity by user, account and profile name, and all
 * three keys are nullable.
 */
package app.wallet.data

import co.garriren.city.wallet.data.entity.tables.CreditAccountConfigsTableEntity

interface CreditAccountConfigsDao {

    fun insert(creditAccountConfigsEntity: CreditAccountConfigsTableEntity)

    fun find(userId: String?, accountId: String?, profileName: String?): CreditAccountConfigsTableEntity?
}
