/*
 * Gson model of a charge: its status, code, string amount with currency, and the user who scanned
 * it.
 */
package co.garriren.city.wallet.data.entity

import com.google.gson.annotations.SerializedName

data class ChargeEntity(@SerializedName("status") var status: String? = null, @SerializedName("code") var code: String? = null, @SerializedName("id") var id: Int = 0, @SerializedName("currency") var currency: String? = null, @SerializedName("amount") var amount: String? = null, @SerializedName("who_scanned") var whoScanned: UserEntity? = null)
