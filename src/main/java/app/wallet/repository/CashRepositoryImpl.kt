/*
 * Implements WalletApi by forwarding each call to the WalletRemoteSource and mapping its reply
 * with toBaseWalletResponse. Arguments keep the order they arrive in. The class holds no state and
 * does no validation. Nullable arguments pass through as they are, so null handling is left to the
 * remote source. Each method makes exactly one remote call, and which remote method it uses is set
 * only by the pairing below.
 */
package app.wallet.repository

import app.presenter.di.WalletRemoteSource
import app.remote.WalletApi
import app.wallet.mapper.toBaseWalletResponse
import co.garriren.city.wallet.domain.model.BaseWalletResponse

class CashRepositoryImpl(
    private val cloudCashDataSource: WalletRemoteSource
) : WalletApi {

    override suspend fun getInternationalBankAccountNumbers(): BaseWalletResponse {
        return cloudCashDataSource.getWalletList().toBaseWalletResponse()
    }

    override suspend fun newCash(
        walletIdentifier: String?,
        address: String?,
        postalCode: String?,
        city: String?
    ): BaseWalletResponse {
        return cloudCashDataSource.submitWalletRequest(
            walletIdentifier,
            address,
            postalCode,
            city
        ).toBaseWalletResponse()
    }

    /**
     * The four strings go to createWalletTransfer in the order received, and the amount stays a
     * string, so no parsing or rounding happens here.
     */
    override suspend fun checkoutPreBill(
        requestType: String?,
        walletType: String?,
        paymentAmount: String?,
        throughCounterStatus: String?
    ): BaseWalletResponse {
        return cloudCashDataSource.createWalletTransfer(
            requestType,
            walletType,
            paymentAmount,
            throughCounterStatus
        ).toBaseWalletResponse()
    }

    /**
     * Sends only the identifier, through getWalletDetails, and returns that call's mapped result.
     */
    override suspend fun deleteInternationalBankAccountNumber(
        walletIdentifier: String?
    ): BaseWalletResponse {
        return cloudCashDataSource.getWalletDetails(walletIdentifier).toBaseWalletResponse()
    }

    /**
     * withTrashed is not interpreted here and goes to getWalletInfo as the second argument.
     */
    override suspend fun addInternationalBankAccountNumber(
        walletIdentifier: String?,
        withTrashed: String?
    ): BaseWalletResponse {
        return cloudCashDataSource.getWalletInfo(walletIdentifier, withTrashed).toBaseWalletResponse()
    }

    /**
     * code and address follow the identifier into updateWallet in that order.
     */
    override suspend fun editInternationalBankAccountNumber(
        walletIdentifier: String?,
        code: String?,
        address: String?
    ): BaseWalletResponse {
        return cloudCashDataSource.updateWallet(walletIdentifier, code, address).toBaseWalletResponse()
    }
}
