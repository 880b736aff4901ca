package app.response

import com.google.gson.annotations.SerializedName

/**
 * amount is a string, so parse it before doing arithmetic.
 */
data class ExchangedEntity(
    @SerializedName("amount") val amount: String?,
    @SerializedName("currency") val currency: String?
) {
    override fun toString(): String = "ExchangedEntity(amount=$amount, currency=$currency)"
}
