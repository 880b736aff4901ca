/*
 * Implements fetchTasks by sending a ticket through the holder's data source and mapping the reply
 * into a SendTicketResponse, followed by resumeWithError.
 */
package app.repository

import api.model.SendTicketResponse
import api2.TaskApi
import app.factory2.resumeWithError
import factory.SendTicketEntityDataMapper
import co.garriren.city.data.api.datasource.send_ticket.SendTicketSourceHolder
import io.reactivex.Single

class SendTicketRepositoryImpl(
    private val sendTicketFeedDataSourceFactory: SendTicketSourceHolder,
    private val sendTicketEntityDataMapper:SendTicketEntityDataMapper
): TaskApi {
    /**
     * providerId and taskId may be null and reach sendTicket unchanged; token and xRequest are
     * required.
     */
    override fun fetchTasks(
        token: String,
        providerId: String?,
        taskId: String?,
        xRequest: String
    ): Single<SendTicketResponse> = sendTicketFeedDataSourceFactory.dataSource.sendTicket(
        token,
        providerId,
        taskId,
        xRequest
    ).map {
        sendTicketEntityDataMapper.toSendTicketResponse(it)
    }.resumeWithError()
}
