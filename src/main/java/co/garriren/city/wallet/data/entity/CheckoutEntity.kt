/*
 * Gson model of a checkout between two credit accounts, with its id, status, type, value,
 * currency, iteration, description and request date.
 */
package co.garriren.city.wallet.data.entity

import com.google.gson.annotations.SerializedName

/**
 * id defaults to 0 when the JSON lacks it, and every other field defaults to null.
 */
data class CheckoutEntity(@SerializedName("id") var id: Long = 0, @SerializedName("status") var status: String? = null, @SerializedName("from_account") var fromAccount: CreditAccountEntity? = null, @SerializedName("to_account") var toAccount: CreditAccountEntity? = null, @SerializedName("type") var type: String? = null, @SerializedName("value") var value: String? = null, @SerializedName("iteration") var iteration: String? = null, @SerializedName("currency") var currency: String? = null, @SerializedName("description") var description: String? = null, @SerializedName("request_date") var requestDate: String? = null)
