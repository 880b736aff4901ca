/*
 * Holds discount details in a data class where every field is nullable, including an offer and a
 * minimum price.
 */
package discount

import co.garriren.city.transportation.presentation.base.model.OfferModel

data class DiscountModel(
    val id: Int?,
    val type: String?,
    val currency: String?,
    val price: Double?,
    val offer: OfferModel?,
    val minPrice: Int?
)
