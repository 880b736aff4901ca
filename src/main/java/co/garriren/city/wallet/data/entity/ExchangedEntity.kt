/*
 * Amount, currency and blocked amount of an exchange result, all read as strings from the JSON
 * keys shown.
 */
package co.garriren.city.wallet.data.entity

import com.google.gson.annotations.SerializedName

data class ExchangedEntity(
    @SerializedName("amount") var amount: String? = null,
    @SerializedName("currency") var currency: String? = null,
    @SerializedName("blocked_amount") var blockedAmount: String? = null
)
