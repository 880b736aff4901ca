package app.response

import com.google.gson.annotations.SerializedName

/**
 * amount is a string, so parse it before doing arithmetic; toString drops the 2.
 */
data class ExchangedEntity2(
    @SerializedName("amount") val amount: String?,
    @SerializedName("currency") val currency: String?
) {
    override fun toString(): String = "ExchangedEntity(amount=$amount, currency=$currency)"
}
