/*
 * Holds the amount and tip, each split into cash and credit parts.
 */
package co.garriren.city.transportation.data.entity.tripdetail

import com.google.gson.annotations.SerializedName

data class Expense(
        @SerializedName("amount")
        val amount: PaymentEntity?,
        @SerializedName("tip")
        val tip: PaymentEntity?
)
