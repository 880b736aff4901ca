/*
 * Gson maps the JSON keys should_pay and debt onto nullable doubles.
 */
package co.garriren.city.transportation.data.entity.tripdetail

import com.google.gson.annotations.SerializedName

data class CommissionEntity(
        @SerializedName("should_pay")
        val shouldPay: Double?,
        @SerializedName("debt")
        val debt: Double?
)
