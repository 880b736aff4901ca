/*
 * Currency description from JSON: ISO code, symbol, and decimal_points, which stays 0 when the key
 * is absent.
 */
package co.garriren.city.wallet.data.entity

import com.google.gson.annotations.SerializedName

data class CurrencyEntity(
    @SerializedName("iso") var iso: String? = null,
    @SerializedName("decimal_points") var decimalPoints: Int? = 0,
    @SerializedName("symbol") var symbol: String? = null
)
