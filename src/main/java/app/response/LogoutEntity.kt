/*
 * Logout payload with its own message, separate from the envelope message.
 */
package app.response

import com.google.gson.annotations.SerializedName

data class LogoutEntity(
    @SerializedName("message")
    val message: String?
)
