/*
 * Gson data holder for a favorite store item.
 */
package app.home.feed

import com.google.gson.annotations.SerializedName

/**
 * The prices and discount percent are kept as text, so they need parsing before any arithmetic.
 */
data class StoreFavoriteModel(
   @SerializedName("id") val id: Int?,
   @SerializedName("image_url") val imageUrl: String?,
   @SerializedName("origin_price") val originPrice: String?,
   @SerializedName("discounted_price") val discountedPrice: String?,
   @SerializedName("discount_percent") val discountPercent: String?,
   @SerializedName("url") val url: String?
)
