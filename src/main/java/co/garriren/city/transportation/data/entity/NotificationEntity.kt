/*
 * Holds a notification's title and description, read-only once Gson fills them.
 */
package co.garriren.city.transportation.data.entity

import com.google.gson.annotations.SerializedName

data class NotificationEntity(
    @SerializedName("title") val title: String?,
    @SerializedName("description") val description: String?
)
