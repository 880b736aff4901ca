/*
 * Wallet details that carry only the nullable Exchanged amount and currency.
 */
package api.model

data class WalletInfo(val exchanged: Exchanged?)
