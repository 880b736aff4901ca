/*
 * Four immutable string fields that default to empty, never null.
 */
package co.garriren.city.wallet.domain.model

data class ShowTransactionDetails(val billId: String = "",val accountNumber:String = "",val status:String = "",val transactionType:String = "")
