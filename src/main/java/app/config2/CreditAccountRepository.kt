/*
 * Converts credit accounts to view models wrapped in Result, checks an item-count limit and
 * reports whether accounts exist.
 */
package app.config2

import co.garriren.city.wallet.domain.model.CreditAccount
import co.garriren.city.wallet.presentation.model.CreditAccountView
import result2.Result

interface CreditAccountRepository {

    suspend fun toCreditAccountViews(accounts: List<CreditAccount>?): Result<List<CreditAccountView>>
    suspend fun isLimitReached(adapterItems: Int?): Boolean
    fun hasAccounts(): Boolean
}
