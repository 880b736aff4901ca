/*
 * A response whose optional data is the logout payload, plus the inherited status fields.
 */
package api.model

data class LogoutResponse(
    val data: Logout?
) : BaseResponse() {

}
