/*
 * Mutable holder for an account id, a title and an account number.
 */
package co.garriren.city.wallet.presentation.model

data class InternationalBankAccountNumberView(var id: Int = 0,
                                              var title: String? = null,
                                              var iBan: String? = null)
