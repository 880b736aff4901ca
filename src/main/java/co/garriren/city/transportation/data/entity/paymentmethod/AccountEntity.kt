/*
 * Gson model of one payment account with its balance, blocked amount and currency; snake_case keys
 * such as "account_number" and "blocked_amount" map onto camelCase properties, and every property
 * is nullable.
 */
package co.garriren.city.transportation.data.entity.paymentmethod

import com.google.gson.annotations.SerializedName

data class AccountEntity (@SerializedName("account_number") var accountNumber: String?,
                          @SerializedName("title") var title: String?,
                          @SerializedName("amount") var amount: Float?,
                          @SerializedName("blocked_amount") var blockedAmount: Float?,
                          @SerializedName("currency") var currency: String?)
