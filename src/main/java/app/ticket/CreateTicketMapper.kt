/*
 * Maps a domain CreateTicket into the presentation CreateTicketModel.
 */
package app.ticket

import co.garriren.city.transportation.domain.model.CreateTicket

fun CreateTicket.toCreateTicketModel(): CreateTicketModel {
    return CreateTicketModel(data = data)
}
