package app.remote

import co.garriren.city.wallet.domain.model.BaseWalletResponse
import request.AccountTransactionRequest

interface TransactionApi {

    suspend fun createTransaction(accountTransactionRequest: AccountTransactionRequest): BaseWalletResponse

    /**
     * The PIN is passed as a String along with the account and transaction ids.
     */
    suspend fun updateTransaction(accountNumber: String, transactionId: String, pin: String): BaseWalletResponse

    suspend fun cancelTransaction(accountNumber: String, transactionId: String): BaseWalletResponse

    suspend fun getTransactions(accountNumber: String): BaseWalletResponse

    suspend fun getTransactionHistory(accountNumber: String): BaseWalletResponse

    /**
     * Uses operationId, as getTransaction does, rather than transactionId.
     */
    suspend fun reportTransaction(accountNumber: String, operationId: String, code: String): BaseWalletResponse

    suspend fun getTransaction(operationId: String): BaseWalletResponse
}
