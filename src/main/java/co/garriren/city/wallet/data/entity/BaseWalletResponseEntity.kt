/*
 * Gson model of the common envelope for wallet API responses: a code, an error flag, a message and
 * a data object. Data gathers every payload shape the endpoints return in one class. Each response
 * fills only the members whose keys appear in its JSON, and every other member stays null. Callers
 * check error and message first, then read the member that matches the endpoint.
 */
package co.garriren.city.wallet.data.entity

import com.google.gson.annotations.SerializedName

class BaseWalletResponseEntity {
    @SerializedName("code")
    var code: String? = null

    @SerializedName("data")
    var data: Data? = null

    @SerializedName("error")
    var error = false

    @SerializedName("message")
    var message: String? = null

    class Data {
        @SerializedName("account")
        var account: CreditAccountEntity? = null

        @SerializedName("accounts")
        var accounts: List<CreditAccountEntity>? = null

        @SerializedName("configs")
        var configs: List<ConfigEntity>? = null

        @SerializedName("currencies")
        var currencies: List<CurrencyEntity>? = null

        @SerializedName("exchanged")
        var exchanged: ExchangedEntity? = null

        @SerializedName("filters")
        var filters: List<FilterEntity>? = null

        /**
         * The JSON key is "gift", but the value is parsed as a transaction; gifts below holds
         * GiftEntity items instead.
         */
        @SerializedName("gift")
        var giftTransaction: TransactionEntity? = null

        @JvmField
        @SerializedName("gifts")
        var gifts: List<GiftEntity>? = null

        @SerializedName("last_transactions_contacts")
        var lastTransactionsContacts: List<ContactEntity>? = null

        @SerializedName("ibans")
        var listInternationalBankAccountNumber: List<InternationalBankAccountNumberEntity>? = null

        @SerializedName("payment")
        var payment: PaymentEntity? = null

        @SerializedName("phone_contacts")
        var phoneContacts: List<ContactEntity>? = null

        @SerializedName("qr_type")
        var qrType: String? = null

        @SerializedName("receipt")
        var receipt: TransactionEntity? = null

        @SerializedName("scan_result")
        var scanResult: TransactionEntity? = null

        @SerializedName("transaction")
        var transaction: TransactionEntity? = null

        @SerializedName("transactions")
        var transactions: List<TransactionEntity>? = null

        /**
         * Nullable so that a missing count can be told apart from an actual zero.
         */
        @SerializedName("unread_count")
        var unreadCount: Int? = null

        @SerializedName("verification")
        var verification: VerificationEntity? = null
    }
}
