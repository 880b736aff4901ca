/*
 * Describes one transaction as Gson reads it, nesting GiftEntity, UserEntity, ChargeEntity,
 * CheckoutEntity and CreditAccountEntity objects under their JSON keys. Amount, date, type and
 * status stay raw strings.
 */
package co.garriren.city.wallet.data.entity

import com.google.gson.annotations.SerializedName

/**
 * A nested object missing from the JSON stays null, so readers must check gift, whoActed, charge,
 * checkout and both accounts; isIncoming falls back to false and id to 0.
 */
class TransactionEntity(
    @SerializedName("id")
    var id: Int = 0,

    @SerializedName("gift")
    var gift: GiftEntity? = null,

    @SerializedName("date")
    var date: String? = null,

    @SerializedName("type")
    var type: String? = null,

    @SerializedName("bill_id")
    var billId: String? = null,

    @SerializedName("reason")
    var reason: String? = null,

    @SerializedName("amount")
    var amount: String? = null,

    @SerializedName("who_acted")
    var whoActed: UserEntity? = null,

    @SerializedName("status")
    var status: String? = null,

    @SerializedName("charge")
    var charge: ChargeEntity? = null,

    @SerializedName("currency")
    var currency: String? = null,

    @SerializedName("checkout")
    var checkout: CheckoutEntity? = null,

    @SerializedName("description")
    var description: String? = null,

    @SerializedName("is_incoming")
    var isIncoming: Boolean = false,

    @SerializedName("to_account")
    var toAccount: CreditAccountEntity? = null,

    @SerializedName("from_account")
    var fromAccount: CreditAccountEntity? = null
)
