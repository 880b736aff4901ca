/*
 * Converts an API SendTicketResponse into the ticket SendTicketResponseModel, carrying over only
 * its success flag.
 */
package app.mapper.ticket

import api.model.SendTicketResponse
import ticket.model.SendTicketResponseModel

class SendTicketMapper {


    fun mapSendTicket(sendTicketResponse: SendTicketResponse): SendTicketResponseModel {
        return SendTicketResponseModel(
            success = sendTicketResponse.success
        )
    }

}
