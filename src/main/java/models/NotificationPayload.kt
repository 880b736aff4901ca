/*
 * Gson-mapped notification body in which only message has no default, so the other fields may be
 * left out when it is constructed in code.
 */
package models

import com.google.gson.annotations.SerializedName

data class NotificationPayload(
    @SerializedName("service_id") val serviceId: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("message") val message: String,
    @SerializedName("uri") val uri: String? = null
) {
    /**
     * Starts the output with "Notification" and labels the service id with its JSON name,
     * service_id.
     */
    override fun toString(): String {
        return "Notification(service_id=$serviceId, title=$title, message=$message, uri=$uri)"
    }
}
