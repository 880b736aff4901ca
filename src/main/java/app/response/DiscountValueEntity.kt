/*
 * Maps the JSON "discount_codes" array onto the property named value.
 */
package app.response

import com.google.gson.annotations.SerializedName

data class DiscountValueEntity(
    @SerializedName("discount_codes") val value: List<DiscountEntity>?
)
