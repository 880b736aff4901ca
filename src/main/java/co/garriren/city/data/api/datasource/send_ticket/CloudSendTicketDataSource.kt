/*
 * Submits a support ticket to api/portal through a Retrofit service made by createAuthService.
 * sendTicket gets its auth and X-Requested-With headers from buildHeaders. It builds a body that
 * holds a one-element endpointTitle array plus the subject and issue text. The server's reply
 * comes back as a Single of SendTicketEntity.
 */
package co.garriren.city.data.api.datasource.send_ticket

import app.factory2.ServiceFactory
import org.json.JSONArray
import app.response.SendTicketEntity
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import io.reactivex.Single

class CloudSendTicketDataSource(webServiceFactory: ServiceFactory) : SendTicketSource {
    private val service = webServiceFactory.createAuthService(CloudSendTicketService::class.java)

    override fun sendTicket(token: String, subject: String?, issue: String?, xRequest: String): Single<SendTicketEntity> {
        val headerMap = buildHeaders(token, xRequest)
        val bodyMap = HashMap<String, Any?>()
        val endpointTitle = JSONArray()
        endpointTitle.put("ticket")
        bodyMap["endpointTitle"] = endpointTitle
        // subject and issue may be null, and the map then keeps the key with a null value; whether
        // that key is sent depends on the body converter.
        bodyMap["subject"] = subject
        bodyMap["issue"] = issue
        return service.postPortal(headerMap, bodyMap)
    }

    private fun buildHeaders(token: String, xRequest: String): HashMap<String, Any> {
        val headerMap = HashMap<String, Any>()
        headerMap["auth"] = token
        headerMap["X-Requested-With"] = xRequest
        return headerMap
    }

    interface CloudSendTicketService {
        @POST("api/portal")
        fun postPortal(
            @HeaderMap headerMap: HashMap<String, Any>,
            @Body body: HashMap<String, Any?>
        ): Single<SendTicketEntity>
    }
}
