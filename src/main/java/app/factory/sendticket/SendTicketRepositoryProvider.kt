/*
 * Builds the TaskApi used for sending tickets by passing the given source holder and entity mapper
 * to a new SendTicketRepositoryImpl on every call.
 */
package app.factory.sendticket

import api2.TaskApi
import app.repository.SendTicketRepositoryImpl
import co.garriren.city.data.api.datasource.send_ticket.SendTicketSourceHolder
import factory.SendTicketEntityDataMapper

class SendTicketRepositoryProvider {

    fun createSendTicketRepository(
        sendTicketFeedDataSourceFactory: SendTicketSourceHolder,
        sendTicketEntityDataMapper: SendTicketEntityDataMapper
    ): TaskApi {
        return SendTicketRepositoryImpl(
            sendTicketFeedDataSourceFactory,
            sendTicketEntityDataMapper
        )
    }
}
