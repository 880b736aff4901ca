/*
 * Gson data holder for a slider item: a numeric id, an image URL and a link URL.
 */
package app.home.feed

import com.google.gson.annotations.SerializedName

data class SliderModel(
   @SerializedName("id") val id: Int?,
   @SerializedName("image_url") val imageUrl: String?,
   @SerializedName("url") val url: String?
)
