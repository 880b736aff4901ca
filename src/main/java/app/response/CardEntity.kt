/*
 * Gson fills one card from JSON. Every field is nullable, because Gson leaves a field null when
 * its key is missing from the payload.
 */
package app.response

import com.google.gson.annotations.SerializedName

/**
 * order and expireTime arrive as strings, so parse them before sorting or comparing. data is typed
 * Any, so Gson builds generic maps or lists for it, and callers must cast it.
 */
data class CardEntity(
    @SerializedName("id") val id: String?,
    @SerializedName("widget_id") val widgetId: String?,
    @SerializedName("type") val type: String?,
    @SerializedName("order") val order: String?,
    @SerializedName("expire_time") val expireTime: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("title_icon_url") val titleIconUrl: String?,
    @SerializedName("title_secondary") val titleSecondary: String?,
    @SerializedName("title_secondary_icon_url") val titleSecondaryIconUrl: String?,
    @SerializedName("url") val url: String?,
    @SerializedName("see_more_title") val seeMoreTitle: String?,
    @SerializedName("see_more_url") val seeMoreUrl: String?,
    @SerializedName("background_color") val backgroundColor: String?,
    @SerializedName("data") val data: Any?
)
