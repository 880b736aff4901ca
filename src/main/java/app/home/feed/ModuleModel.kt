/*
 * Gson data holder for a feed module entry.
 */
package app.home.feed

import com.google.gson.annotations.SerializedName

/**
 * The property name reads JSON key name_en, not name, and absent keys, priority included, stay
 * null.
 */
data class ModuleModel(
   @SerializedName("title") val title: String?,
   @SerializedName("name_en") val name: String?,
   @SerializedName("color") val color: String?,
   @SerializedName("background_color") val backgroundColor: String?,
   @SerializedName("icon_url") val iconUrl: String?,
   @SerializedName("url") val url: String?,
   @SerializedName("priority") val priority: Int?
)
