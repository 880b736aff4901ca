/*
 * Groups many optional wallet values in one mutable container: every field is nullable and starts
 * as null, so an instance can carry any subset, and readers must null-check each field they use.
 */
package co.garriren.city.wallet.domain.model

/**
 * Four fields share the Transaction type, so only the field name tells them apart.
 */
data class Data(

    var configs: List<Config>? = null,

    var listNotification: List<Notification>? = null,

    var transactions: List<Transaction>? = null,

    var giftTransaction: Transaction? = null,

    var gifts: List<Gift>? = null,

    var transaction: Transaction? = null,

    var unreadCount: Int? = null,

    var receipt: Transaction? = null,

    var filters: List<Filter>? = null,

    var currencies: List<Currency>? = null,

    var exchanged: Exchanged? = null,

    var listInternationalBankAccountNumber: List<InternationalBankAccountNumber>? = null,

    var accounts: List<CreditAccount>? = null,

    var account: CreditAccount? = null,

    var verification: Verification? = null,

    var scanResult: Transaction? = null,

    var payment: Payment? = null,

    var qrType: String? = null,

    var phoneContacts: List<Contact>? = null,

    var lastTransactionsContacts: List<Contact>? = null
)
