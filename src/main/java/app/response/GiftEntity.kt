/*
 * Gson model of a single gift, holding amounts, dates, scopes, status and a per-user scan limit.
 */
package app.response

import com.google.gson.annotations.SerializedName

data class GiftEntity(
    @SerializedName("amount") val amount: String?,
    @SerializedName("currency") val currency: String?,
    @SerializedName("starts_at") val startsAt: String?,
    @SerializedName("expires_at") val expiresAt: String?,
    @SerializedName("created_at") val createdAt: String?,
    @SerializedName("remained_amount") val remainedAmount: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("all_scope") val allScope: Boolean?,
    @SerializedName("scopes") val scopes: List<String>,
    @SerializedName("status") val status: String?,
    @SerializedName("max_scan_per_user") val maxScanPerUser: String?
)
