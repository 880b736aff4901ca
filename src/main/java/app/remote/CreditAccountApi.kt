/*
 * Credit account operations for a user account: lookup by number, listing, editing and startup
 * info from a request body, plus saving and loading a CreditAccount, both of which may return
 * null.
 */
package app.remote

import co.garriren.city.wallet.domain.model.BaseWalletResponse
import co.garriren.city.wallet.domain.model.CreditAccount
import okhttp3.RequestBody

interface CreditAccountApi {

    suspend fun getAccountByNumber(accountNumber: String): BaseWalletResponse

    suspend fun saveCreditAccountToDataBase(creditAccount: CreditAccount?): CreditAccount?

    suspend fun getStartupInfo(request: RequestBody): BaseWalletResponse

    suspend fun getUserCreditAccounts(userAccountId: String): BaseWalletResponse

    suspend fun editAccount(userAccountId: String, creditAccountNumber: String): BaseWalletResponse

    /**
     * This is the only member that does not suspend, so whatever work it does runs on the calling
     * thread.
     */
    fun loadCreditAccount(userAccountId: String, creditAccountNumber: String): CreditAccount?
}
