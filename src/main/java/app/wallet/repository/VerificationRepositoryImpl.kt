/*
 * Exposes verification calls by delegating to a wallet repository and mapping each result to the
 * shared wallet response type.
 */
package app.wallet.repository

import app.remote.ProviderApi
import app.wallet.mapper.toBaseWalletResponse
import co.garriren.city.wallet.domain.model.BaseWalletResponse
import wallet.data.WalletRepository

class VerificationRepositoryImpl(
    private val cloudVerificationDataSource: WalletRepository
) : ProviderApi {


    override suspend fun newVerification(
        currency: String,
        contacts: List<String>
    ): BaseWalletResponse {
        // The currency and contact list go straight to fetchWalletItems; getVerificationStatus
        // takes no input and uses fetchWallet.
        return cloudVerificationDataSource.fetchWalletItems(currency, contacts)
            .toBaseWalletResponse()
    }

    override suspend fun getVerificationStatus(): BaseWalletResponse {
        return cloudVerificationDataSource.fetchWallet()
            .toBaseWalletResponse()
    }

}
