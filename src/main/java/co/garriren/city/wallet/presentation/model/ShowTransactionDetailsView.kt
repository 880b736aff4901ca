/*
 * Immutable holder; the two strings default to empty, and type must be given.
 */
package co.garriren.city.wallet.presentation.model

data class ShowTransactionDetailsView(val billId: String = "",
                                      val accountNumber: String = "",
                                      val type: Boolean)
