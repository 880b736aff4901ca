/*
 * Implements PinApi by forwarding scanQr to WalletRepository.fetchWallet and mapping the result
 * through BaseWalletResponseMapper, keeping no state.
 */
package app.wallet.repository

import app.remote.PinApi
import app.wallet.mapper.BaseWalletResponseMapper
import co.garriren.city.wallet.domain.model.BaseWalletResponse
import repository3.WalletRepository

class ScannerRepositoryImpl(
    private val cloudScannerDataSource: WalletRepository,
) : PinApi {
    /**
     * mobile and pin are passed in this order, nulls included.
     */
    override suspend fun scanQr(mobile: String?, pin: String?): BaseWalletResponse {
        return BaseWalletResponseMapper.toBaseWalletResponse(
            cloudScannerDataSource.fetchWallet(mobile, pin),
        )
    }
}
