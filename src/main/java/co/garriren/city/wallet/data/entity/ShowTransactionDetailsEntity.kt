/*
 * Maps transaction details from JSON into four read-only strings.
 */
package co.garriren.city.wallet.data.entity

import com.google.gson.annotations.SerializedName

/**
 * Defaults are empty strings rather than null, so a missing key reads as "".
 */
data class ShowTransactionDetailsEntity(
    @SerializedName("bill_id")
    val billId: String = "",

    @SerializedName("account_number")
    val accountNumber: String = "",

    @SerializedName("status")
    val status: String = "",

    @SerializedName("type")
    val transactionType: String = ""
)
