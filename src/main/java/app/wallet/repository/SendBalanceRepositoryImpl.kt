package app.wallet.repository

import co.garriren.city.wallet.domain.model.BaseWalletResponse
import app.remote.BillPaymentApi
import app.wallet.mapper.BaseWalletResponseMapper
import di.WalletRepository

/**
 * # SendBalanceRepositoryImpl
 *
 * Sends balance requests through [cloudSendBalanceDataSource] and maps the returned
 * entities to [BaseWalletResponse].
 *
 * @property cloudSendBalanceDataSource The remote data source that executes the calls.
 */
class SendBalanceRepositoryImpl(private val cloudSendBalanceDataSource: WalletRepository) : BillPaymentApi {

    /**
     * Submits a new transaction and maps the response.
     */
    override suspend fun payBill(
        amount: String,
        description: String,
        assetType: String,
        platform: String,
        otp: String,
    ): BaseWalletResponse {
        // Routed to submitTopUp on the data source. The raw entity is never returned; it always
        // goes through the mapper below.
        val baseWalletResponse =
            cloudSendBalanceDataSource.submitTopUp(amount, description, assetType, platform, otp)
        return BaseWalletResponseMapper.toBaseWalletResponse(baseWalletResponse)
    }

    /**
     * Requests a pre-bill and maps the response.
     */
    override suspend fun payBillLater(
        amount: String,
        description: String,
        assetType: String,
        platform: String,
        otp: String,
    ): BaseWalletResponse {
        // Takes the same five arguments in the same order as payBill, but routes them to
        // submitPayment. The same mapper is used.
        val baseWalletResponse =
            cloudSendBalanceDataSource.submitPayment(amount, description, assetType, platform, otp)

        return BaseWalletResponseMapper.toBaseWalletResponse(baseWalletResponse)
    }
}
