/*
 * Gson maps one JSON expense line into tip and amount as Doubles and type and description as
 * Strings, each null when absent.
 */
package co.garriren.city.transportation.data.entity

import com.google.gson.annotations.SerializedName

data class ExpenseItemEntity (
        @SerializedName("tip") var tip: Double?,
        @SerializedName("amount") var amount: Double?,
        @SerializedName("type") var type: String?,
        @SerializedName("description") var description: String?)
