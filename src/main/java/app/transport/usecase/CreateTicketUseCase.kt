/*
 * Files a ticket through AppRepository.createTicket: execute hands over the subject, the message,
 * the sender's coordinates and an optional ticket count in that order, and returns the
 * CreateTicket the repository produces.
 */
package app.transport.usecase

import app.usecase.SuspendUseCase
import repository2.AppRepository
import co.garriren.city.transportation.domain.model.CreateTicket

class CreateTicketUseCase(private val generalRepository: AppRepository) : SuspendUseCase<CreateTicket, CreateTicketUseCase.Params>() {

    override suspend fun execute(params: Params): CreateTicket {
        return generalRepository.createTicket(params.subject, params.message, params.latitude, params.longitude, params.ticketCount)
    }

    /**
     * ticketCount is nullable and forwarded without a fallback; construction goes only through
     * create.
     */
    class Params private constructor(
        val subject: String,
        val message: String,
        val latitude: Double,
        val longitude: Double,
        val ticketCount: Int?
    ) {
        companion object {
            fun create(subject: String, message: String, latitude: Double, longitude: Double, ticketCount: Int?): Params {
                return Params(subject, message, latitude, longitude, ticketCount)
            }
        }
    }
}
