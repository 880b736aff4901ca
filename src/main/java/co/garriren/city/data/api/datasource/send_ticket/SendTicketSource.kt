/*
 * Declares the ticket submission call, with subject and issue allowed to be null.
 */
package co.garriren.city.data.api.datasource.send_ticket

import app.response.SendTicketEntity
import io.reactivex.Single

interface SendTicketSource {
    fun sendTicket(token: String, subject: String?, issue: String?, xRequest: String): Single<SendTicketEntity>
}
