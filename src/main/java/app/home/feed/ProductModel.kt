/*
 * Gson data holder for a feed product, each nullable property read from its annotated JSON key.
 */
package app.home.feed

import com.google.gson.annotations.SerializedName

data class ProductModel(
   @SerializedName("id") val id: Int?,
   @SerializedName("title") val title: String?,
   @SerializedName("image_url") val imageUrl: String?,
   @SerializedName("background_color") val backgroundColor: String?,
   @SerializedName("url") val url: String?
)
