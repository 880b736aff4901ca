/*
 * Groups, under a task detail's factor key, a Long discount code, an OfferEntity discount, the
 * expense and the commission; each may be null.
 */
package co.garriren.city.transportation.data.entity.tripdetail

import co.garriren.city.transportation.data.entity.offer.OfferEntity
import com.google.gson.annotations.SerializedName

data class FactorEntity(
        @SerializedName("discount_code")
        val discountCode: Long?,
        @SerializedName("discount")
        val discount: OfferEntity?,
        @SerializedName("expense")
        val expense: Expense?,
        @SerializedName("commission")
        val commission: CommissionEntity?
)
