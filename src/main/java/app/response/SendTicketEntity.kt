/*
 * Ticket-send response adding a nullable success flag beside the inherited error.
 */
package app.response

import com.google.gson.annotations.SerializedName

data class SendTicketEntity(
    @SerializedName("success") val success: Boolean?
) : ApiResponse()
