/*
 * A response with a nullable success flag alongside the inherited status fields.
 */
package api.model

data class SendTicketResponse(
    val success: Boolean?
) : BaseResponse() {
}
