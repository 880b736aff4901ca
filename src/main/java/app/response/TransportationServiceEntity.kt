/*
 * Describes one transportation service. activeTask arrives as a string that callers must
 * interpret, and any field may be null when its key is missing.
 */
package app.response

import com.google.gson.annotations.SerializedName

data class TransportationServiceEntity (
    @SerializedName("id") val id: Int?,
    @SerializedName("pin") val pin: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("icon") val icon: String?,
    @SerializedName("active_task") val activeTask: String?
)
