/*
 * Logout response; its data message differs from the inherited envelope message.
 */
package app.response

import com.google.gson.annotations.SerializedName

data class LogoutResponseEntity(
    @SerializedName("data")
    val data: LogoutEntity?
) : ApiResponse()
