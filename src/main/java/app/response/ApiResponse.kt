/*
 * Shared JSON envelope: Gson fills message, code and error, which each response subclass inherits.
 */
package app.response

import com.google.gson.annotations.SerializedName

open class ApiResponse {
    @SerializedName("message")
    var message: String? = null
        private set

    @SerializedName("code")
    val code: Int = -1

    @SerializedName("error")
    val error: Boolean = true
}
