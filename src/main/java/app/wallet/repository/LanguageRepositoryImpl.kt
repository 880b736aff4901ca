/*
 * Implements PinStatusApi with one call that forwards the id to WalletDataSource.getWallet and
 * maps the result through BaseWalletResponseMapper.
 */
package app.wallet.repository

import app.factory.repository.WalletDataSource
import app.remote.PinStatusApi
import app.wallet.mapper.BaseWalletResponseMapper
import co.garriren.city.wallet.domain.model.BaseWalletResponse

class LanguageRepositoryImpl(
    private val cloudLanguageDataSource: WalletDataSource,
) : PinStatusApi {
    /**
     * A null id is passed through without a check.
     */
    override suspend fun changeUserSelectedLanguage(id: String?): BaseWalletResponse {
        return BaseWalletResponseMapper.toBaseWalletResponse(cloudLanguageDataSource.getWallet(id))
    }
}
