/*
 * Forwards QR charge requests to a cloud data source and converts its reply into the shared wallet
 * response model.
 */
package app.wallet.repository

import app.remote.TransferApi
import repository.CloudCreateChargeDataSource
import app.wallet.mapper.toBaseWalletResponse
import co.garriren.city.wallet.domain.model.BaseWalletResponse

class CreateChargeRepositoryImpl(
    private val cloudCreateChargeDataSource: CloudCreateChargeDataSource
) : TransferApi {

    override suspend fun generateQrCharge(
        accountGroupSuppressionNumber: String,
        currency: String,
        amount: String
    ): BaseWalletResponse {

        // The account number, currency and amount pass through as strings without checks.
        return cloudCreateChargeDataSource.generateQrCharge(accountGroupSuppressionNumber, currency, amount)
            .toBaseWalletResponse()
    }

}
