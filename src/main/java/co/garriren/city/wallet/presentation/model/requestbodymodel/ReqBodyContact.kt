/*
 * Wraps an optional list of contacts so it can be passed as an OperationResult.
 */
package co.garriren.city.wallet.presentation.model.requestbodymodel

import co.garriren.city.wallet.presentation.model.ContactView
import result2.OperationResult

data class ReqBodyContact(val contactView: List<ContactView>? = null) : OperationResult
