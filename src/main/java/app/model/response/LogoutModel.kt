/*
 * Holds a nullable message read by Gson from JSON key "message".
 */
package app.model.response

import com.google.gson.annotations.SerializedName

data class LogoutModel (
    @SerializedName("message") val message: String?
)
