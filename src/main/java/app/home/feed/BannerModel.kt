/*
 * Gson data holder for a banner, each property filled from the JSON key named in its annotation.
 */
package app.home.feed

import com.google.gson.annotations.SerializedName

/**
 * Absent keys leave properties null.
 */
data class BannerModel(
   @SerializedName("id") val id: Int?,
   @SerializedName("image_url") val imageUrl: String?,
   @SerializedName("title") val title: String?,
   @SerializedName("title_icon_url") val titleIconUrl: String?,
   @SerializedName("title_secondary") val titleSecondary: String?,
   @SerializedName("title_secondary_icon_url") val titleSecondaryIconUrl: String?,
   @SerializedName("url") val url: String?
)
