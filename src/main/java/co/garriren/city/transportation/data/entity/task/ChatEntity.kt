/*
 * Gson model for a JSON object holding a single channelId string.
 */
package co.garriren.city.transportation.data.entity.task

import com.google.gson.annotations.SerializedName

data class ChatEntity(
    @SerializedName("channelId")
    val channelId: String?
)
