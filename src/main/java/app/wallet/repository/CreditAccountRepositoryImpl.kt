/*
 * Fetches wallet data from a remote source, caches it in local tables and returns the remote
 * result mapped to BaseWalletResponse. getAccountByNumber, getStartupInfo and
 * getUserCreditAccounts call the remote first, then write accounts, per-account configs, the
 * exchanged totals and settings through the DAOs and settings gateway. Every row is scoped by
 * accountId, which is read from KakManager. Cache write failures inside those methods are
 * swallowed. Accounts are stored as JSON of CreditAccount, which saveCreditAccountToDataBase and
 * loadCreditAccount read back and rewrite.
 */
package app.wallet.repository

import wallet.creditaccount.data.CreditAccountDao
import co.garriren.city.wallet.data.entity.ConfigEntity
import co.garriren.city.wallet.data.entity.CreditAccountEntity
import co.garriren.city.wallet.data.entity.tables.CreditAccountConfigsTableEntity
import co.garriren.city.wallet.data.entity.tables.CreditAccountTableEntity
import co.garriren.city.wallet.data.entity.tables.SettingsTableEntity
import co.garriren.city.wallet.domain.model.BaseWalletResponse
import co.garriren.city.wallet.domain.model.CreditAccount
import co.garriren.city.wallet.domain.model.Exchanged
import co.garriren.core.KakManager
import app.wallet.data.CreditAccountConfigsDao
import app.remote.CreditAccountApi
import app.wallet.mapper.toBaseWalletResponse
import app.wallet.mapper.toCreditAccount
import app.wallet.mapper.toExchanged
import app.wallet.WalletRemoteDataSource
import okhttp3.RequestBody
import app.wallet.settings.SettingsTableGateway
import app.wallet.mapper2.toCreditAccount

import com.google.gson.Gson

import java.util.ArrayList
import java.util.Collections

class CreditAccountRepositoryImpl(
    @JvmField val cloudCreditAccountDataSource: WalletRemoteDataSource,
    @JvmField val localCreditAccountTableDataSource: CreditAccountDao,
    @JvmField val localCreditAccountConfigsTableDataSource: CreditAccountConfigsDao,
    @JvmField val localSettingDataSource: SettingsTableGateway
) : CreditAccountApi {

    fun clearLocalAccounts() {
        localCreditAccountTableDataSource.clearAll()
    }

    /**
     * Evaluated on every access, so each saved row calls KakManager again rather than using a
     * cached value.
     */
    val accountId: String
        get() {
            return try {
                KakManager.getAccountId()
            } catch (e: Exception) {
                // fallback id when the current account id can't be read
                "123"
            }
        }


    /**
     * A config with a non-empty values list is stored as that list in JSON with isJson true;
     * otherwise its scalar value is stored with isJson false. A null key throws at key!!, which
     * stops the loop; the callers' try blocks absorb this.
     */
    fun saveSettings(configs: List<ConfigEntity>?) {
        if (configs.isNullOrEmpty()) return

        configs.forEach {
            val list = it.values
            val hasList = !list.isNullOrEmpty()
            localSettingDataSource.saveSetting(
                SettingsTableEntity(
                    userAccountId = accountId,
                    key = it.key!!,
                    value = if (hasList) {
                        Gson().toJson(it.values)
                    } else {
                        it.value
                    },
                    isJson = hasList
                )
            )
        }
    }

    /**
     * Null entries and entries with a null or empty accountNumber are skipped. Each remaining
     * account becomes one row keyed by accountId and its number, holding the JSON of the mapped
     * CreditAccount.
     */
    fun saveCreditAccountsToTable(creditAccounts: List<CreditAccountEntity?>?) {
        if (creditAccounts.isNullOrEmpty()) return

        creditAccounts.forEach {
            if (it?.accountNumber.isNullOrEmpty()) return@forEach
            if (it != null) {
                localCreditAccountTableDataSource.saveAccount(
                    CreditAccountTableEntity(
                        userAccountId = accountId,
                        creditAccountNumber = it.accountNumber ?: "",
                        value = Gson().toJson(it.toCreditAccount())
                    )
                )
            }
        }
    }

    /**
     * Writes one row per config per account, using configs from the mapped CreditAccount. Accounts
     * with no configs are skipped, and a null key or account number is stored as an empty string.
     */
    fun saveConfigs(creditAccounts: List<CreditAccountEntity?>?) {
        if (creditAccounts.isNullOrEmpty()) return

        creditAccounts.forEach {
            val configs = it?.toCreditAccount()?.configs
                ?: return@forEach
            configs.forEach { configEntity ->
                val list = configEntity.values
                val hasList = !list.isNullOrEmpty()
                localCreditAccountConfigsTableDataSource.insert(
                    CreditAccountConfigsTableEntity(
                        userAccountId = accountId,
                        creditAccountNumber = it.accountNumber ?: "",
                        key = configEntity.key ?: "",
                        value = if (hasList) {
                            Gson().toJson(configEntity.values)
                        } else {
                            configEntity.value
                        },
                        isJson = hasList
                    )
                )
            }
        }
    }

    /**
     * Stored as a setting under the fixed key "all_amount". A null argument is still written, and
     * Gson serialises it as the text "null".
     */
    fun saveExchanged(exchanged: Exchanged?) {
        localSettingDataSource.saveSetting(
            SettingsTableEntity(
                userAccountId = accountId,
                key = "all_amount",
                value = Gson().toJson(exchanged),
                isJson = true
            )
        )
    }

    /**
     * Only forwards to the remote transferMoney call and maps its result; nothing is cached here.
     */
    override suspend fun editAccount(
        userAccountId: String,
        creditAccountNumber: String
    ): BaseWalletResponse {
        return cloudCreditAccountDataSource.transferMoney(userAccountId, creditAccountNumber).toBaseWalletResponse()
    }

    override suspend fun getAccountByNumber(accountNumber: String): BaseWalletResponse {
        val response = cloudCreditAccountDataSource.fetchWallet(accountNumber)
        try {
            // The single account is wrapped in one-element lists so the list-based save methods
            // can be reused. Local accounts are not cleared first, so other cached accounts stay
            // in the table.
            if (response.data?.account != null) {
                val configAccounts = ArrayList<CreditAccountEntity?>()
                configAccounts.add(response.data?.account)
                saveConfigs(configAccounts)
                val tableAccounts = ArrayList<CreditAccountEntity?>()
                tableAccounts.add(response.data?.account)
                saveCreditAccountsToTable(tableAccounts)
                val exchanged = response.data?.exchanged?.toExchanged()
                // Unlike getStartupInfo, a missing exchanged value leaves the stored "all_amount"
                // setting untouched.
                if (exchanged != null) {
                    saveExchanged(exchanged)
                }
            }
        } catch (e: Exception) {
            // caching failures don't affect the returned response
        }
        return response.toBaseWalletResponse()
    }

    override suspend fun getStartupInfo(request: RequestBody): BaseWalletResponse {
        val response = cloudCreditAccountDataSource.submitWithdrawal(request)
        try {
            // Clearing happens only when the response carries an account list, and it runs before
            // saving so accounts missing from the new list do not survive. Exchanged and settings
            // are saved even when accounts are absent.
            if (response.data?.accounts != null) {
                clearLocalAccounts()
                saveCreditAccountsToTable(response.data?.accounts)
                saveConfigs(response.data?.accounts)
            }
            saveExchanged(response.data?.exchanged?.toExchanged())
            saveSettings(response.data?.configs)
        } catch (e: Exception) {
            // caching failures don't affect the returned response
        }
        return response.toBaseWalletResponse()
    }

    /**
     * Collections.sort is stable and sorts the given list in place, so the same list object is
     * returned. For example, [A plastic, B virtual_gift_card, C plastic] becomes [B, A, C], with A
     * and C keeping their order.
     */
    fun sortAccounts(accounts: List<CreditAccount>): List<CreditAccount> {
        // virtual gift cards are listed first
        Collections.sort(
            accounts) { o1, o2 ->
            if (o1.type == "virtual_gift_card" && o2.type != "virtual_gift_card") {
                -1
            } else if (o2.type == "virtual_gift_card" && o1.type != "virtual_gift_card") {
                1
            } else {
                0
            }
        }
        return accounts
    }

    override suspend fun getUserCreditAccounts(userAccountId: String): BaseWalletResponse {
        val creditAccounts = cloudCreditAccountDataSource.fetchWalletStatus(userAccountId)
        return try {
            // Clears unconditionally, so a response with no accounts empties the local table.
            clearLocalAccounts()
            saveCreditAccountsToTable(creditAccounts.data?.accounts)
            saveConfigs(creditAccounts.data?.accounts)
            saveExchanged(creditAccounts.data?.exchanged?.toExchanged())
            val response = creditAccounts.toBaseWalletResponse()
            val data = response.data ?: return response
            // the returned accounts are re-read from the local table
            val accounts = localCreditAccountTableDataSource.getAccountList(accountId)
                .map { it.toCreditAccount() }
            data.accounts = sortAccounts(accounts)
            response
        } catch (e: Exception) {
            // Any failure returns a freshly mapped response, so the returned accounts are the
            // remote ones, unsorted.
            creditAccounts.toBaseWalletResponse()
        }
    }

    override suspend fun saveCreditAccountToDataBase(creditAccount: CreditAccount?): CreditAccount? {
        return try {
            // A null creditAccount or accountNumber produces the key "null". When no row is found,
            // entity!! throws, and the catch returns the argument unchanged without saving.
            val entity = localCreditAccountTableDataSource.getAccount(
                    accountId = accountId,
                    creditAccountNumber = creditAccount?.accountNumber + ""
            )

            val updatedEntity = entity!!.toCreditAccount()

            // Each field is overwritten only when the incoming value is non-null and non-empty.
            // For example, amount "150" with title "" updates the amount and keeps the stored
            // title.
            if (creditAccount?.amount != null && creditAccount.amount != "") {
                updatedEntity.amount = creditAccount.amount
            }
            if (creditAccount?.blockedAmount != null && creditAccount.blockedAmount != "") {
                updatedEntity.blockedAmount = creditAccount.blockedAmount
            }
            if (creditAccount?.title != null && creditAccount.title != "") {
                updatedEntity.title = creditAccount.title
            }

            // The merged account is written back under its own accountNumber as JSON, replacing
            // the value for that key.
            localCreditAccountTableDataSource.saveAccount(
                CreditAccountTableEntity(
                    userAccountId = accountId,
                    creditAccountNumber = updatedEntity.accountNumber + "",
                    value = Gson().toJson(updatedEntity)
                )
            )
            return updatedEntity
        }catch (e: Exception){
            creditAccount
        }
    }

    override fun loadCreditAccount(
        userAccountId: String,
        creditAccountNumber: String
    ): CreditAccount? {
        // account numbers are compared without dashes; the last match wins
        var creditAccount: CreditAccount? = null
        // For example, a stored number "12-34" matches a requested "1234". If the DAO returns
        // null, or nothing matches, the result is null.
        localCreditAccountTableDataSource.getAccountList(userAccountId)?.forEach {
            if (it.creditAccountNumber.replace("-", "") == creditAccountNumber.replace(
                "-",
                ""
            )
            ) {
                creditAccount = it.toCreditAccount()
            }
        }
        return creditAccount
    }
}
