package co.garriren.city.transportation.data.entity.discountcode

import co.garriren.city.transportation.data.entity.offer.OfferEntity
import com.google.gson.annotations.SerializedName

/** A discount code's effect, as the server sends it. */
data class DiscountEntity(
    @SerializedName("id") val id: Int?,
    @SerializedName("type") val type: String?,
    @SerializedName("currency") val currency: String?,
    @SerializedName("price") val price: Double?,
    @SerializedName("offer") val offer: OfferEntity?,
    @SerializedName("min_price") val minPrice: Int?
)
