/*
 * Gson model of one cost option: an id, a currency, and the total and discount amounts; the
 * "discount_code" key maps to discountCode, and every property is nullable.
 */
package co.garriren.city.transportation.data.entity.paymentmethod

import com.google.gson.annotations.SerializedName

data class CostEntity (@SerializedName("id") var id: Int?,
                       @SerializedName("currency") var currency: String?,
                       @SerializedName("total") var total: Float?,
                       @SerializedName("discount") var discount: Float?,
                       @SerializedName("discount_code") var discountCode: Float?)
