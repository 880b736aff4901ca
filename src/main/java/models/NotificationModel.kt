/*
 * Gson-mapped notification, made of a type string and a nested payload.
 */
package models

import com.google.gson.annotations.SerializedName

data class NotificationModel(
    @SerializedName("type") val type: String?,
    @SerializedName("notification") val notification: NotificationPayload?
)
