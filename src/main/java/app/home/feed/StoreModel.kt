/*
 * Gson data holder for a store, with its names read from name_fa and name_en.
 */
package app.home.feed

import com.google.gson.annotations.SerializedName

/**
 * starCount and productCount are strings, so numeric comparison or sorting needs parsing first.
 */
data class StoreModel(
   @SerializedName("id") val id: Int?,
   @SerializedName("name_fa") val nameFa: String?,
   @SerializedName("name_en") val nameEn: String?,
   @SerializedName("logo_url") val logoUrl: String?,
   @SerializedName("star_count") val starCount: String?,
   @SerializedName("product_count") val productCount: String?,
   @SerializedName("image_wide_url") val imageWideUrl: String?,
   @SerializedName("url") val url: String?
)
