/*
 * Implements CurrencyApi over a remote source and a local CurrencyDao table. getCurrencies
 * refreshes the table from the server, while getCurrency only reads the table, so it finds nothing
 * until a refresh has stored rows. addCreditAccount goes to the remote source only and caches
 * nothing. Each stored row is stamped with the account id from Kak at the moment it is saved.
 */
package app.wallet.repository

import app.navigation.WalletRemoteSource
import app.remote.CurrencyApi
import app.wallet.di2.CurrencyDao
import app.wallet.mapper.BaseWalletResponseMapper
import app.wallet.mapper2.CurrencyMapper
import co.garriren.city.wallet.data.entity.CurrencyEntity
import co.garriren.city.wallet.data.entity.tables.CurrencyTableEntity
import co.garriren.city.wallet.domain.model.BaseWalletResponse
import co.garriren.city.wallet.domain.model.tables.CurrencyTable
import co.garriren.core.KakManager as Kak
import okhttp3.RequestBody

/**
 * Fetching the currencies clears the local [CurrencyDao] table and stores the
 * server's list in it; [getCurrency] reads from that table.
 */
class CurrencyRepositoryImpl(
    private val cloudCurrencyDataSource: WalletRemoteSource,
    private val localCurrencyTableDataSource: CurrencyDao,
) : CurrencyApi {

    override suspend fun getCurrencies(request: RequestBody?): BaseWalletResponse {
        // request!! throws on a null request before the table is touched, and a failing fetch also
        // leaves the old rows in place.
        val response = cloudCurrencyDataSource.fetchWalletDetails(request!!)
        // The clear runs after any successful fetch, so a response with null data or null
        // currencies leaves the table empty.
        localCurrencyTableDataSource.clear()
        response.data?.currencies?.let { cacheCurrencies(it) }
        // The result is mapped from the whole server response, not from the rows just cached.
        return BaseWalletResponseMapper.toBaseWalletResponse(response)
    }

    /**
     * Null accountId or iso go to the DAO unchanged; a null lookup yields a default CurrencyTable
     * rather than null.
     */
    override fun getCurrency(accountId: String?, iso: String?): CurrencyTable {
        return localCurrencyTableDataSource
            .getCurrencyList(accountId, iso)
            ?.let { CurrencyMapper.toCurrencyTable(it) }
            ?: CurrencyTable()
    }

    private fun cacheCurrencies(currencies: List<CurrencyEntity>?) {
        // A null or empty list writes nothing.
        if (currencies.isNullOrEmpty()) return
        for (currency in currencies) {
            // One saveCurrency call per currency, with getAccountId called for each; null iso and
            // symbol are stored as empty text, and decimalPoints is copied as given.
            localCurrencyTableDataSource.saveCurrency(
                CurrencyTableEntity(
                    userAccountId = getAccountId(),
                    iso = currency.iso.orEmpty(),
                    symbol = currency.symbol.orEmpty(),
                    decimalPoints = currency.decimalPoints,
                ),
            )
        }
    }

    /**
     * Both arguments are force-unwrapped, so a null throws before the remote call.
     */
    override suspend fun addCreditAccount(accountId: String?, iso: String?): BaseWalletResponse {
        return BaseWalletResponseMapper.toBaseWalletResponse(
            cloudCurrencyDataSource.fetchWalletInfo(accountId!!, iso!!),
        )
    }

    /**
     * The catch rethrows the same exception, so a failure here ends cacheCurrencies mid-loop: the
     * table stays cleared and only earlier rows are saved.
     */
    private fun getAccountId(): String {
        return try {
            Kak.getAccountId()
        } catch (e: Exception) {
            throw e
        }
    }
}
