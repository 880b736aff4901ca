/*
 * Pairs an optional international bank account number view with an integer position that defaults
 * to 0, passed as an OperationResult.
 */
package co.garriren.city.wallet.presentation.model.requestbodymodel

import co.garriren.city.wallet.presentation.model.InternationalBankAccountNumberView
import result2.OperationResult

data class ReqBodyIBan(val position: Int=0
                       , val internationalBankAccountNumber: InternationalBankAccountNumberView? = null): OperationResult
