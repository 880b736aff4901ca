/*
 * Carries a message payload parsed by Gson, with its nested data read into DataEntity.
 */
package co.garriren.city.transportation.data.entity.task

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable. sendTime is a Long and ttl an Int, and each stays null when its key is
 * absent.
 */
data class ToastMessageEntity(
        @SerializedName("title") val title: String?,
        @SerializedName("text") val text: String?,
        @SerializedName("type") val type: String?,
        @SerializedName("key") val key: String?,
        @SerializedName("data") val data: DataEntity?,
        @SerializedName("send_time") val sendTime: Long?,
        @SerializedName("ttl") val ttl: Int?
)
