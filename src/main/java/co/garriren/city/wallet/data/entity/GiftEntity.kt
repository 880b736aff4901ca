/*
 * Holds one gift record as Gson reads it from JSON, each property bound to its key by
 * @SerializedName. Amounts and timestamps stay as raw strings, so any parsing happens where they
 * are read.
 */
package co.garriren.city.wallet.data.entity

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so a key absent from the JSON leaves null, 0 or false, as with
 * useInAllScope.
 */
class GiftEntity(
    @SerializedName("id")
    var id: Int = 0,

    @SerializedName("scopes")
    var scopes: List<String>? = null,

    @SerializedName("amount")
    var amount: String? = null,

    @SerializedName("title")
    var title: String? = null,

    @SerializedName("expires_at")
    var expireAt: String? = null,

    @SerializedName("currency")
    var currency: String? = null,

    @SerializedName("description")
    var description: String? = null,

    @SerializedName("remained_amount")
    var remainedAmount: String? = null,

    @SerializedName("all_scope")
    var useInAllScope: Boolean = false,

    @SerializedName("created_at")
    var createdAt: String? = null,

    @SerializedName("starts_at")
    var startsAt: String? = null,

    @SerializedName("status")
    var status: String? = null
)
