/*
 * Mutable transaction record for the presentation layer, with amounts, dates, accounts, charge,
 * checkout and gift views, plus string constants for transaction types and statuses. Most fields
 * default to null. The fields date and id default to zero, while chargeShareUrl and currencyName
 * default to empty. Its one method copies the charge code to the clipboard and shows a top snack
 * bar.
 */
package co.garriren.city.wallet.presentation.model

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

import app.device.ErrorReporter
import app.ui.interpolators.TopSnackBars

import co.garriren.city.wallet.presentation.base.utils.Strings

class TransactionView {

    var amount: String? = null
    var billId: String? = null
    var chargeView: ChargeView? = null
    var checkoutStatusTitle: String? = null
    var checkoutView: CheckoutView? = null
    var currency: String? = null
    var date = 0L
    var description: String? = null
    var formattedAmount: String? = null
    var formattedDate: String? = null
    var fromAccountView: CreditAccountView? = null
    var fullTitle: String? = null
    var giftView: GiftView? = null
    var id = 0
    var isIncoming = false
    var reason: String? = null
    var shareBillUrl: String? = null
    var status: String? = null
    var title: String? = null
    var toAccountView: CreditAccountView? = null
    var translatedStatus: String? = null
    var type: String? = null
    var whoActed: UserView? = null
    var chargeShareUrl = ""
    var currencyName = ""


    /**
     * The context must also be an Activity for the snack bar cast; if it is not, the clip is
     * already set when the resulting exception is caught and reported.
     */
    fun copyChargeCodeToClipboard(context: Context) {
        try {
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // When chargeView is null, chargeView?.code gives null, and that null is passed as the
            // clip text.
            val clip = ClipData.newPlainText("garriren_charge_code", chargeView?.code)
            clipboard.primaryClip = clip
            TopSnackBars.show(context as Activity, -3, Strings.message_charge_code_copied).display()
        } catch (exception: Exception) {
            // Failures from the service cast through the snack bar are all reported here, so no
            // Exception reaches the caller.
            ErrorReporter.reportException(exception)
        }

    }

    /**
     * Status values are kept as plain strings, so the status field is not restricted to them by
     * type.
     */
    object TransactionViewStatus {
        const val FAILED = "failed"
        const val DONE = "done"
        const val UNKNOWN = "unknown"
    }

    /**
     * These are raw string values for the type and status fields, so nothing in the type system
     * ties those fields to these values.
     */
    companion object {
        const val TRANSACTION_TYPE_RECEIVE = "receive"
        const val TRANSACTION_TYPE_SEND = "send"
        const val TRANSACTION_TYPE_ADD_BALANCE = "add_balance"
        const val TRANSACTION_TYPE_TRANSFER = "transfer"
        const val TRANSACTION_TYPE_CREATE_CHARGE = "create_qr_charge"
        const val TRANSACTION_TYPE_CONSUME_CHARGE = "consume_qr_charge"
        const val TRANSACTION_TYPE_TRANSFER_TO_BANK = "transfer_to_bank"
        const val TRANSACTION_TYPE_TRANSFER_FROM_BANK = "transfer_from_bank"
        const val TRANSACTION_TYPE_GIFT = "gift"
        const val TRANSACTION_TYPE_TASK = "task"
        const val TRANSACTION_TYPE_CHECKOUT = "checkout"
        const val TRANSACTION_TYPE_ALL = "all"
        const val TRANSACTION_TYPE_COMMISSION = "commission"
        const val TRANSACTION_TYPE_DISCOUNT_TASK = "discount_task"
        const val TRANSACTION_TYPE_DISCOUNT_CODE = "discount_code"
        const val TRANSACTION_CASH_COMMISSION = "cash_commission"
        const val BUDGET_ADD_BALANCE = "budget_add_balance"
        const val CASH_ADD_BALANCE = "cash_add_balance"
        const val TRANSACTION_STATUS_NOT_SCANNED = "not_scanned"
        const val TRANSACTION_STATUS_SCANNED = "scanned"
        const val CONSUME_WALLET_BUDGET = "consume_wallet_budget"
        const val TRANSACTION_TYPE_ROLLBACK_CHECKOUT = "rollback_checkout"
        const val TRANSACTION_TYPE_TIP = "tip"
    }
}
