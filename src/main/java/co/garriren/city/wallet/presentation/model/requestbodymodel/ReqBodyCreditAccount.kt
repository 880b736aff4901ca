/*
 * Wraps one optional credit account view, null by default, so it can be passed as an
 * OperationResult.
 */
package co.garriren.city.wallet.presentation.model.requestbodymodel

import co.garriren.city.wallet.presentation.model.CreditAccountView
import result2.OperationResult

data class ReqBodyCreditAccount(val creditAccountView:CreditAccountView? = null): OperationResult
