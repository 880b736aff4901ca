/*
 * Splits one amount into cash and credit parts, each a nullable Double.
 */
package co.garriren.city.transportation.data.entity.tripdetail

import com.google.gson.annotations.SerializedName

data class PaymentEntity(
        @SerializedName("cash")
        val cash: Double?,
        @SerializedName("credit")
        val credit: Double?
)
