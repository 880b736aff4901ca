/*
 * Turns wallet codes, transaction types, statuses and currency names into user-facing text through
 * LanguageManager lookups in the "wallet" scope. Most methods pass a fixed prefix string plus the
 * incoming value and fall back to that value when the lookup is null or empty, so unknown codes
 * show as they are. A null input is treated as an empty string first. Currency names come instead
 * from fixed Strings entries.
 */
package app.factory3

import app.locale.LanguageManager
import co.garriren.city.wallet.presentation.base.utils.Strings

object MessageLocalizer {



    /**localize a message by message constant**/
    fun findMessageByCode2(code: String?): String {
        // Unlike the other methods, this delegates to getCodeFor and adds no fallback of its own.
        return LanguageManager.getCodeFor(
            code,
            "wallet"
        )
    }

    @JvmStatic
    fun getTransactionTypeTitle(walletTransactionType: String?): String {
        // Shadowing the parameter turns null into an empty string before the lookup.
        val walletTransactionType = walletTransactionType ?: ""
        val title = LanguageManager.getLocalizedString(
            "transaction_type_title_",
            walletTransactionType,
            "wallet"
        )

        // A null or empty lookup falls back to the raw type, e.g. an unknown "x" returns "x".
        return if (!title.isNullOrEmpty()) title else walletTransactionType
    }

    @JvmStatic
    fun getTransactionStatusTitle(walletTransactionStatus: String?): String {
        val walletTransactionStatus = walletTransactionStatus ?: ""
        val title = LanguageManager.getLocalizedString(
            "transaction_status_title_",
            walletTransactionStatus,
            "wallet"
        )
        return if (!title.isNullOrEmpty()) title else walletTransactionStatus
    }

    @JvmStatic
    fun getCheckoutStatusTitle(walletTransactionStatus: String?): String {
        val walletTransactionStatus = walletTransactionStatus ?: ""
        val title = LanguageManager.getLocalizedString(
            "checkout_status_title_",
            walletTransactionStatus,
            "wallet"
        )
        return if (!title.isNullOrEmpty()) title else walletTransactionStatus
    }

    @JvmStatic
    fun localizeCurrency(walletCurrency: String?): String {
        return when {
            // A null or empty currency gives an empty string.
            walletCurrency == null || walletCurrency == "" -> ""
            else -> {
                // Matching is case-insensitive, so "USD" and "usd" both map to
                // Strings.currency_usd; unknown codes are returned unchanged in their original
                // case.
                when (walletCurrency.lowercase()) {
                    "irt" ->
                        Strings.currency_irt
                    "irp" ->
                        Strings.currency_irp
                    "irr" ->
                        Strings.currency_irr
                    "iqd" ->
                        Strings.currency_iqd
                    "usd" ->
                        Strings.currency_usd
                    else -> walletCurrency
                }
            }
        }
    }

    @JvmStatic
    fun localizeCode(walletCode: String?): String {
        val walletCode = walletCode ?: ""
        val localizedMessagePrefixWalletCode =
            ""
        // An empty prefix is passed and the code is lowercased for the lookup, but the fallback
        // returns the code in its original case.
        val title = LanguageManager.getLocalizedString(
            localizedMessagePrefixWalletCode,
            walletCode.lowercase(),
            "wallet"
        )

        return if (!title.isNullOrEmpty()) title else walletCode
    }

    fun getFilterActionTitle(walletTransactionType: String?): String {
        val walletTransactionType = walletTransactionType ?: ""
        val title = LanguageManager.getLocalizedString(
            "filter_action_title_",
            walletTransactionType,
            "wallet"
        )

        return if (!title.isNullOrEmpty()) title else walletTransactionType
    }

    fun getFilterTimeTitle(walletTransactionType: String?): String {
        val walletTransactionType = walletTransactionType ?: ""
        val title = LanguageManager.getLocalizedString(
            "filter_time_title_",
            walletTransactionType,
            "wallet"
        )

        return if (!title.isNullOrEmpty()) title else walletTransactionType
    }

    @JvmStatic
    fun getDestinationPhoneHint(walletTransactionType: String?): String {
        val walletTransactionType = walletTransactionType ?: ""
       // Any exception from the lookup yields an empty hint, and a missing entry also gives an
       // empty string, since there is no fallback to the input here.
       return try {
            val title = LanguageManager.getLocalizedString(
                "enter_destination_phone_number_",
                walletTransactionType.lowercase(),
                "wallet"
            )
            if (!title.isNullOrEmpty()) title else ""
        }catch (t:Exception){
            ""
        }
    }
}
