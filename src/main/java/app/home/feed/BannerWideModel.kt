/*
 * Gson data holder for a wide banner, with the same seven keys and types as BannerModel.
 */
package app.home.feed

import com.google.gson.annotations.SerializedName

/**
 * Because it is a separate class, it never equals a BannerModel holding identical values.
 */
data class BannerWideModel(
   @SerializedName("id") val id: Int?,
   @SerializedName("image_url") val imageUrl: String?,
   @SerializedName("title") val title: String?,
   @SerializedName("title_icon_url") val titleIconUrl: String?,
   @SerializedName("title_secondary") val titleSecondary: String?,
   @SerializedName("title_secondary_icon_url") val titleSecondaryIconUrl: String?,
   @SerializedName("url") val url: String?
)
