/*
 * Maps a CreateTicketEntity to the domain CreateTicket, passing data straight through without
 * converting it.
 */
package app.mapper2

import co.garriren.city.transportation.data.entity.CreateTicketEntity
import co.garriren.city.transportation.domain.model.CreateTicket

object CreateTicketMapper {
    fun toCreateTicket(entity: CreateTicketEntity): CreateTicket {
        // A non-null errorBody is parsed as a CreateTicketEntity and replaces the input, so error,
        // code, message and showMessage come from that parsed body.
        val realMessage = if (entity.errorBody == null) entity else {
            JsonConverter.fromJson2<CreateTicketEntity>(entity.errorBody!!, CreateTicketEntity::class.java)
        }

        return CreateTicket(
            data = realMessage.data
        ).apply {
            error = realMessage.error
            code = realMessage.code
            message = realMessage.message
            errorBody = realMessage.errorBody
            showMessage = realMessage.showMessage
        }
    }
}
