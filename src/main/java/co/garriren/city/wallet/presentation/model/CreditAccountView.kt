/*
 * Represents a wallet credit account and answers per-account questions from configuration held by
 * an optional WalletBaseViewModel. Most getters call getConfig with a fixed key and this account's
 * number, then read either the single value or the value list. The share URL and QR prefix come
 * from account-independent getConfigView lookups. With no view model, list queries give an empty
 * list or ["none"], boolean queries give false, and amount and currency queries give null.
 */
package co.garriren.city.wallet.presentation.model

import app.factory3.MessageLocalizer
import app.config2.WalletBaseViewModel

class CreditAccountView(
    var accountNumber: String? = null,
    var baseViewModel: WalletBaseViewModel? = null
) {
    var enterDestinationPhoneNumber: String? = null
    var id = 0
    var type: String? = null
    var title: String? = null
    var amount: String? = null
    var blockedAmount: String? = null
    var currency: String? = null
    var iBan: String? = null
    var status: String? = null
    var userView: UserView? = null
    var configViews: List<ConfigView>? = null

    // Without a configured list, "none" marks that no payment method is available
    private fun getAccountPaymentMethods(accountNumber: String?): List<String> {
        val methods: MutableList<String> = ArrayList()
        // The lookup is per account: the config key plus this account's number.
        val paymentMethod = baseViewModel?.getConfig("payment_method", accountNumber)
        if (paymentMethod?.values == null) {
            methods.add("none")
            return methods
        }
        // The !! is needed because values is a mutable property, so it cannot be smart-cast after
        // the null check.
        return paymentMethod.values!!
    }

    fun getOnlinePaymentMinimumAmount(): String? {
        val minimumOnlinePayment =
            baseViewModel?.getConfig("online_payment_minimum_amount", accountNumber)
        // Takes the first configured value. A missing config or view model gives null, but an
        // empty list makes get(0) throw. The maximum below follows the same rule.
        return minimumOnlinePayment?.values?.get(0)
    }

    /**
     * Resolves the currency field through the view model; it is null when baseViewModel is unset.
     */
    fun getCurrencyByIso(): CurrencyView? {
        return baseViewModel?.getCurrencyView(currency)
    }

    fun getOnlinePaymentMaximumAmount(): String? {
        val maximumOnlinePayment =
            baseViewModel?.getConfig("online_payment_maximum_amount", accountNumber)
        return maximumOnlinePayment?.values?.get(0)
    }

    fun getPaymentMethods(): List<String>? {
        return getAccountPaymentMethods(accountNumber)
    }

    /**
     * Returns false when the config is missing, which yields ["none"], or when the configured list
     * itself contains "none". The null check always passes here.
     */
    fun canIncreaseCredit(): Boolean {
        val paymentMethods = getPaymentMethods()
        return paymentMethods != null && !paymentMethods.contains("none")
    }

    /**
     * Returns an empty list instead of null when the view model or config is missing; send-balance
     * methods follow the same rule.
     */
    fun getAccountSuggestedAmounts(): List<String> {
        return baseViewModel?.getConfig("suggested_amounts", accountNumber)
            ?.values ?: ArrayList()
    }

    fun getSendBalanceMethods(): List<String> {
        return baseViewModel?.getConfig("send_balance_methods", accountNumber)
            ?.values ?: ArrayList()
    }

    /**
     * Joins the URL and account number with no separator. String concatenation renders a null part
     * as the text "null".
     */
    fun getShareUrl(): String {
        val shareUrl = baseViewModel?.getConfigView("wallet_share_account_url")?.value
        val pathPrefix = accountNumber
        return shareUrl + pathPrefix
    }

    fun getAccountQrCode(): String {
        val qrPrefix = baseViewModel?.getConfigView("wallet_qr_prefix")?.value
        val qrPrefix2 = accountNumber

        // A prefix of W and account 42 give "W:42"; a null part appears as "null".
        return "$qrPrefix:$qrPrefix2"
    }

    /**
     * True only when the entry has a non-null key and a value that toBoolean reads as true,
     * ignoring case. The receive and send checks use the same rule.
     */
    fun isScannerEnabled(): Boolean {
        val accountConfigs = baseViewModel?.getConfig("is_scanner_enabled", accountNumber)
        return accountConfigs?.value != null && accountConfigs.key != null
                && accountConfigs.value.toBoolean()
    }

    fun canReceiveBalance(): Boolean {
        val canReceiveBalance = baseViewModel?.getConfig("can_receive_balance", accountNumber)
        return canReceiveBalance?.value != null && canReceiveBalance.key != null
                && canReceiveBalance.value.toBoolean()
    }

    fun canSendBalance(): Boolean {
        val canSendBalance = baseViewModel?.getConfig("can_send_balance", accountNumber)
        return canSendBalance?.value != null && canSendBalance.key != null
                && canSendBalance.value.toBoolean()
    }

    /**
     * loadCreditAccount runs before creditAccount is read. The result is the view model's account,
     * not necessarily this instance.
     */
    fun getCurrentCreditAccount(): CreditAccountView? {
        baseViewModel?.loadCreditAccount()
        return baseViewModel?.creditAccount
    }

    fun setCurrentCreditAccount() {
        baseViewModel?.saveCurrentCreditAccount(this)
    }

    /**
     * Recomputed from currency on every read.
     */
    val currencyName: String
        get() = MessageLocalizer.localizeCurrency(currency)
}
