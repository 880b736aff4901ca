/*
 * Wallet calls that list, add, edit and delete international bank account numbers for a wallet
 * identifier, create a cash request with an address, and check out a pre-bill.
 */
package app.remote

import co.garriren.city.wallet.domain.model.BaseWalletResponse

interface WalletApi {

    suspend fun editInternationalBankAccountNumber(walletIdentifier: String?, code: String?, address: String?): BaseWalletResponse

    suspend fun deleteInternationalBankAccountNumber(walletIdentifier: String?): BaseWalletResponse

    suspend fun newCash(walletIdentifier: String?, address: String?, postalCode: String?, city: String?): BaseWalletResponse

    /**
     * Every argument here is a nullable string, including the payment amount and the
     * through-counter status.
     */
    suspend fun checkoutPreBill(requestType: String?, walletType: String?, paymentAmount: String?, throughCounterStatus: String?): BaseWalletResponse

    suspend fun getInternationalBankAccountNumbers(): BaseWalletResponse

    suspend fun addInternationalBankAccountNumber(walletIdentifier: String?, withTrashed: String?): BaseWalletResponse
}
