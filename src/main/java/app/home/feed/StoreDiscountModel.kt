/*
 * Gson data holder for a discounted store item, where title_icon_url and store_name fill
 * titleIconUrl and storeName, all nullable.
 */
package app.home.feed

import com.google.gson.annotations.SerializedName

data class StoreDiscountModel(
   @SerializedName("id") val id: Int?,
   @SerializedName("title") val title: String?,
   @SerializedName("title_icon_url") val titleIconUrl: String?,
   @SerializedName("store_name") val storeName: String?,
   @SerializedName("image_url") val imageUrl: String?,
   @SerializedName("url") val url: String?
)
