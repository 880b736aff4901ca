/*
 * Implements ProfileApi by forwarding each call to a WalletApiRepository and converting its result
 * with BaseWalletResponseMapper; nothing is stored or cached.
 */
package app.wallet.repository

import app.remote.ProfileApi
import app.wallet.mapper.BaseWalletResponseMapper
import app.wallet2.WalletApiRepository
import co.garriren.city.wallet.domain.model.BaseWalletResponse

class IncreaseBalanceRepositoryImpl(
    private val cloudIncreaseBalanceDataSource: WalletApiRepository,
) : ProfileApi {
    /**
     * All three nullable arguments go to fetchWalletDetails unchanged and in this order; any null
     * handling is left to that source.
     */
    override suspend fun addBalanceOnline(
        accountId: String?,
        sourceId: String?,
        amount: String?,
    ): BaseWalletResponse {
        return BaseWalletResponseMapper.toBaseWalletResponse(
            cloudIncreaseBalanceDataSource.fetchWalletDetails(accountId, sourceId, amount),
        )
    }

    /**
     * The account and source ids are passed unchanged to fetchWalletStatus.
     */
    override suspend fun addBalanceQr(accountId: String?, sourceId: String?): BaseWalletResponse {
        return BaseWalletResponseMapper.toBaseWalletResponse(
            cloudIncreaseBalanceDataSource.fetchWalletStatus(accountId, sourceId),
        )
    }
}
