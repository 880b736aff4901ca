package co.garriren.city.data.api.datasource.send_ticket

import app.response.SendTicketResponse
import zx.o_2

/**
 * Subject and issue are nullable, so implementations must accept a ticket with either one missing.
 */
interface SendTicketSource {
    fun sendTicket(token: String, subject: String?, issue: String?, xRequest: String): o_2<SendTicketResponse>
}
