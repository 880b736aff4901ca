/*
 * Implements TransactionApi as a stateless pass-through: each method hands its arguments,
 * unchanged and in order, to one WalletRemoteDataSource call and converts the result with
 * BaseWalletResponseMapper. No method validates, caches or chains calls, so callers decide the
 * order of operations and remote errors propagate.
 */
package app.wallet.repository

import app.api.WalletRemoteDataSource
import app.remote.TransactionApi
import app.wallet.mapper.BaseWalletResponseMapper
import co.garriren.city.wallet.domain.model.BaseWalletResponse
import okhttp3.RequestBody

class PasswordRepositoryImpl(
    private val cloudPasswordDataSource: WalletRemoteDataSource,
) : TransactionApi {
    /**
     * accountId, possibly null, goes to fetchAccount.
     */
    override suspend fun checkPinCode(accountId: String?): BaseWalletResponse {
        return BaseWalletResponseMapper.toBaseWalletResponse(cloudPasswordDataSource.fetchAccount(accountId))
    }

    /**
     * The request body is forwarded as-is, even when null.
     */
    override suspend fun newOtp(request: RequestBody?): BaseWalletResponse {
        return BaseWalletResponseMapper.toBaseWalletResponse(cloudPasswordDataSource.submitRequest(request))
    }

    /**
     * The account and operation ids go to fetchSettings in this order.
     */
    override suspend fun newPassword(accountId: String?, operationId: String?): BaseWalletResponse {
        return BaseWalletResponseMapper.toBaseWalletResponse(cloudPasswordDataSource.fetchSettings(accountId, operationId))
    }

    /**
     * The id goes to fetchLimits.
     */
    override suspend fun verifyPassword(id: String?): BaseWalletResponse {
        return BaseWalletResponseMapper.toBaseWalletResponse(cloudPasswordDataSource.fetchLimits(id))
    }

    /**
     * The id goes to fetchConfig.
     */
    override suspend fun removePassword(id: String?): BaseWalletResponse {
        return BaseWalletResponseMapper.toBaseWalletResponse(cloudPasswordDataSource.fetchConfig(id))
    }

    /**
     * The three values go to createAccount in declaration order.
     */
    override suspend fun changePassword(
        accountId: String?,
        operationId: String?,
        createdAt: String?,
    ): BaseWalletResponse {
        return BaseWalletResponseMapper.toBaseWalletResponse(
            cloudPasswordDataSource.createAccount(accountId, operationId, createdAt),
        )
    }

    /**
     * Same three arguments and order as changePassword, but sent to updateAccount instead.
     */
    override suspend fun forgotPinCode(
        accountId: String?,
        operationId: String?,
        createdAt: String?,
    ): BaseWalletResponse {
        return BaseWalletResponseMapper.toBaseWalletResponse(
            cloudPasswordDataSource.updateAccount(accountId, operationId, createdAt),
        )
    }
}
