/*
 * Describes one discount code read from JSON, including its nested list of steps. The toString
 * override writes out every field, and each step prints through its own toString.
 */
package app.response

import com.google.gson.annotations.SerializedName

/**
 * value and expireAt are declared Int, so a JSON number with a fraction or outside Int range makes
 * Gson fail the whole parse.
 */
data class DiscountEntity(
    @SerializedName("code") val code: String?,
    @SerializedName("value") val value: Int?,
    @SerializedName("type") val type: String?,
    @SerializedName("expire_at") val expireAt: Int?,
    @SerializedName("currency") val currency: String?,
    @SerializedName("status") val status: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("discount_type") val discountType: String?,
    @SerializedName("steps") val steps: List<StepEntity>?
) {
    /**
     * This prints as DiscountEntity.
     */
    override fun toString(): String =
        "DiscountEntity(code=$code, value=$value, type=$type, expireAt=$expireAt, currency=$currency, " +
            "status=$status, title=$title, discountType=$discountType, steps=$steps)"
}
