/*
 * Presentation ticket-creation response holding untyped data.
 */
package app.ticket

import app.model.BaseResponse

data class CreateTicketModel(val data:Any?): BaseResponse()
