/*
 * Immutable record of an id, a title and the iBan string.
 */
package co.garriren.city.wallet.domain.model

data class InternationalBankAccountNumber(val id: Int = 0, val title : String? = null, val iBan :String? = null)
