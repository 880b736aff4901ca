/*
 * Shows one wallet transaction as a bottom sheet that the user can share. The view is inflated
 * from XML, and onFinishInflate binds the child views and styles them once. After that,
 * setTransaction fills the fixed rows and a type-specific block, which bindDetails then writes.
 * setOnActionListener connects the icon container's click to the listener and passes it the stored
 * transaction. The binding is lateinit, so setBackground, setOnActionListener and setTransaction
 * must all run after inflation has finished.
 */
package co.garriren.city.wallet.presentation.ui.transaction.view.layout

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import app.locale.ThemeManager
import app.resources.ids.Drawables
import app.ui.style.UiUtils
import binding.BottomSheetTransactionResultBinding
import callbacks2.TransactionListener
import co.garriren.city.wallet.presentation.base.utils.Strings
import co.garriren.city.wallet.presentation.model.TransactionView

class BottomSheetTransactionResultLayout : FrameLayout {

    /**
     * Assigning this directly does not attach a click handler; only setOnActionListener hooks the
     * icon container up to it.
     */
    var actionListener: TransactionListener? = null
    /**
     * Written by setTransaction and read by getChargeCode and onActionClick, so a click can only
     * be delivered after setTransaction has run.
     */
    private var transaction: TransactionView? = null
    /**
     * Assigned in onFinishInflate; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewBinding: BottomSheetTransactionResultBinding
    /**
     * Resolved from the context at construction and applied to all five text views in applyStyles.
     */
    private var typeface = UiUtils.getTypeface(context)
    /**
     * Fetched once when the view is constructed; every theme color used in this class comes from
     * this instance.
     */
    private val theme = ThemeManager.getTheme()

    /**
     * The only constructor takes an AttributeSet, so the view is meant to be created by XML
     * inflation.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Returns the charge code of the stored transaction, or the literal "Oops!!" when chargeView
     * or its code is null or any exception is raised. Because the fallback text is never empty,
     * the QR branches that use it always leave amountText visible in bindDetails.
     */
    private fun getChargeCode(): String {
        return try {
            if(transaction?.chargeView != null && transaction!!.chargeView!!.code != null)
                transaction!!.chargeView!!.code!!
            else
                "Oops!!"
        }catch (e : Exception){
            "Oops!!"
        }
    }

    /**
     * Runs once from onFinishInflate and sets the typefaces, sizes, single-line centred layout and
     * colors that bindDetails and setTransaction later fill with text.
     */
    private fun applyStyles() {

        // The header divider gets a shape rounded on every side, using the icon-background theme
        // color.
        viewBinding.headerDivider.setBackground(
            UiUtils.createCornerShape(
                UiUtils.dp2,
                theme.color_icon_background_city,
                UiUtils.sideAll
            )
        )
        viewBinding.footerDivider.setBackgroundResource(Drawables.bg_divider)
        viewBinding.rightIcon.setImageResource(Drawables.ic_share)
        viewBinding.rightIcon.setColorFilter(theme.color_icon_city)
        viewBinding.statusText.setTypeface(typeface)
        viewBinding.dateText.setTypeface(typeface)
        viewBinding.amountText.setTypeface(typeface)
        viewBinding.headerText.setTypeface(typeface)
        // noteText carries the amount and currency and is the only bold text.
        viewBinding.noteText.setTypeface(typeface, Typeface.BOLD)


        viewBinding.headerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        viewBinding.statusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        viewBinding.dateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        viewBinding.amountText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        // At 22sp, the amount text is the largest on the sheet; amountText is the smallest at
        // 14sp.
        viewBinding.noteText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)

        viewBinding.headerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)

        viewBinding.headerText.setIncludeFontPadding(false)
        viewBinding.statusText.setIncludeFontPadding(false)
        viewBinding.dateText.setIncludeFontPadding(false)
        viewBinding.amountText.setIncludeFontPadding(false)
        viewBinding.noteText.setIncludeFontPadding(false)

        viewBinding.headerText.setIncludeFontPadding(false)

        // Combined with setSingleLine below, this keeps every label on one line; longer text is
        // not wrapped onto a second line.
        viewBinding.headerText.setMaxLines(1)
        viewBinding.statusText.setMaxLines(1)
        viewBinding.dateText.setMaxLines(1)
        viewBinding.amountText.setMaxLines(1)
        viewBinding.noteText.setMaxLines(1)

        viewBinding.headerText.setMaxLines(1)

        viewBinding.headerText.setSingleLine()
        viewBinding.statusText.setSingleLine()
        viewBinding.dateText.setSingleLine()
        viewBinding.amountText.setSingleLine()
        viewBinding.noteText.setSingleLine()

        viewBinding.headerText.setSingleLine()

        viewBinding.headerText.setGravity(Gravity.CENTER)
        viewBinding.statusText.setGravity(Gravity.CENTER)
        viewBinding.dateText.setGravity(Gravity.CENTER)
        viewBinding.amountText.setGravity(Gravity.CENTER)
        viewBinding.noteText.setGravity(Gravity.CENTER)

        viewBinding.headerText.setGravity(Gravity.CENTER)

        // amountText uses a different, gray-blue theme color from the other texts.
        viewBinding.statusText.setTextColor(theme.color_text_field_city)
        viewBinding.dateText.setTextColor(theme.color_text_field_city)
        viewBinding.amountText.setTextColor(theme.color_light_blue_gray_text)
        viewBinding.noteText.setTextColor(theme.color_text_field_city)

        viewBinding.headerText.setTextColor(theme.color_text_field_city)

        // INVISIBLE rather than GONE, so the row still takes up layout space. bindDetails still
        // writes its texts, and nothing in this class makes the row visible again.
        viewBinding.fourthRow.root.visibility = INVISIBLE

        // The container's background from the layout is handed to createRippleBackground together
        // with the primary color and a 10dp value. A later call would therefore receive the
        // drawable built here rather than the original.
        viewBinding.iconContainer.background = UiUtils.createRippleBackground(
            theme.color_background_primary_city,
            viewBinding.iconContainer.background,
            UiUtils.dp10
        )
    }

    /**
     * Writes the values chosen by setTransaction into the views. An empty dateText or amountText
     * hides that view. Visibility is only ever set to GONE here and never back to VISIBLE, so on a
     * reused instance a hidden view stays hidden.
     */
    @SuppressLint("SetTextI18n")
    private fun bindDetails(
        statusTitle: String, dateText: String, amountText: String, noteTxtMain: String,
        noteTxtCurrency: String, amountSubTitle: String, amountSubNumber: String,
        noteTitle: String, isHighlighted: Boolean, icon: Int
    ) {
        this.viewBinding.statusText.text = statusTitle
        this.viewBinding.dateText.text = dateText
        this.viewBinding.amountText.text = amountText
        // Joins amount and currency with one space. In the else branch of setTransaction both
        // parts are empty, so the text becomes a single space.
        this.viewBinding.noteText.text = "$noteTxtMain $noteTxtCurrency"

        this.viewBinding.leftIcon.setImageResource(icon)

        // Branches signal "no second line" by passing an empty string. For example, add_balance
        // passes empty dateText and amountText, which hides both views.
        if (dateText == "") {
            this.viewBinding.dateText.visibility = GONE
        }

        if (amountText == "") {
            this.viewBinding.amountText.visibility = GONE
        }

        // Only highlighted branches set this rounded background, which uses a fixed literal
        // instead of a theme color. A non-highlighted call does not remove a background set
        // earlier.
        if (isHighlighted) {
            this.viewBinding.noteText.background =
                UiUtils.createCornerShape(UiUtils.dp4, 0xFFB2E6DA.toInt(), UiUtils.sideAll)
        }
        // On these row layouts, amountView holds the value and dateView holds the label, as in the
        // rows that setTransaction fills.
        this.viewBinding.secondRow.amountView.text = amountSubNumber
        this.viewBinding.secondRow.dateView.text = amountSubTitle
        // The fourth row pairs the status label with noteTitle, which is the translated status
        // unless a branch replaced it.
        this.viewBinding.fourthRow.amountView.text = noteTitle
        this.viewBinding.fourthRow.dateView.text = Strings.factor_status
    }

    /**
     * The binding is built over children that are already inflated, so styling can only happen
     * after super has finished.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        viewBinding = BottomSheetTransactionResultBinding.bind(this)
        applyStyles()
    }

    /**
     * An overload taking an Int radius next to View.setBackground(Drawable); only the top corners
     * are rounded, using the primary background color.
     */
    fun setBackground(radius: Int) {
        viewBinding.layout.background =
            UiUtils.createCornerShape(
                radius,
                theme.color_background_primary_city,
                UiUtils.sideTop
            )
    }

    /**
     * Needs the binding, so it must not be called before inflation has finished.
     */
    fun setOnActionListener(transactionResultListener: TransactionListener) {
        this.actionListener = transactionResultListener
        viewBinding.iconContainer.setOnClickListener { onActionClick(it) }
    }

    /**
     * Hands back the transaction stored by the last setTransaction call, not one derived from the
     * clicked view.
     */
    private fun onActionClick(view: View) {
        actionListener?.onTransactionSelected(transaction!!)
    }

    /**
     * Fills the whole sheet for one transaction. The parameter is declared nullable, but the !!
     * below means a null argument throws immediately.
     */
    @SuppressLint("SetTextI18n")
    fun setTransaction(transaction: TransactionView?) {
        this.transaction = transaction!!

        val isIncoming = transaction.isIncoming
        val type = transaction.type

        var noteTxtMain = ""
        // Appending "" turns a null status into the text "null". Only the scanned-QR and
        // transfer_to_bank branches replace this default.
        var noteTitle = transaction.translatedStatus + ""

        this.viewBinding.headerText.text = Strings.share
        val infoDetailDate = this.viewBinding.firstRow
        // The date is forced to left-to-right so that its digits and separators keep their order
        // in a right-to-left layout.
        infoDetailDate.amountView.text  = transaction.formattedDate
        infoDetailDate.dateView.text  = Strings.factor_date
        infoDetailDate.amountView.textDirection = View.TEXT_DIRECTION_LTR

        val infoDetailAmount = this.viewBinding.thirdRow
        // Incoming transactions show the destination account's currency and amount, and the others
        // show the source account's. A null amount becomes the string "null" before formatNumber
        // sees it. Any exception skips the rest of this block and leaves the row's text as it was.
        try {
            if (isIncoming) {
                infoDetailAmount.titleView.text = transaction.toAccountView?.currencyName
                infoDetailAmount.amountView.text = UiUtils.formatNumber(
                    transaction.toAccountView?.amount.toString()
                )
            } else {
                infoDetailAmount.titleView.text = transaction.fromAccountView?.currencyName
                infoDetailAmount.amountView.text = UiUtils.formatNumber(
                    transaction.fromAccountView?.amount.toString()
                )
            }

        } catch (e: Exception) {

        }
        infoDetailAmount.dateView.text = Strings.factor_remaining_amount

        // The fifth row shows billId under the tracing-code label.
        val infoDetailCode = this.viewBinding.fifthRow
        infoDetailCode.amountView.text  = transaction.billId
        infoDetailCode.dateView.text  = Strings.factor_tracing_code

        // These have no initial values, so every when branch must assign all of them before
        // bindDetails; the compiler enforces this definite assignment. noteTxtMain and noteTitle
        // have defaults, which is why the else branch leaves them alone.
        var statusTitle: String
        var dateText: String
        var amountText: String
        var noteTxtCurrency: String
        var amountSubTitle: String
        var amountSubNumber: String
        var isHighlighted: Boolean
        var icon: Int

        // The branches are tested top-down and the first match wins. For example, "commission"
        // matches whatever isIncoming is. An outgoing "gift", an incoming "transfer_to_bank" or a
        // "create_qr_charge" whose status is not "scanned" match nothing else and fall through to
        // else.
        when {
            // Incoming branches name the sender, show the source account number and put the
            // destination account in the second row; outgoing branches swap the two sides.
            isIncoming && type == "transfer" -> { //Transfer to me
                statusTitle = transaction.fullTitle + ""
                dateText = transaction.fromAccountView?.userView?.name + ""
                amountText = transaction.fromAccountView?.accountNumber + ""

                noteTxtMain = transaction.formattedAmount + ""
                noteTxtCurrency = transaction.currencyName + ""
                amountSubTitle = Strings.factor_to_account
                amountSubNumber = transaction.toAccountView?.accountNumber + ""
                icon = Drawables.ic_transfer_in
                isHighlighted = true
            }

            !isIncoming && type == "transfer" -> { //Transferred to someone else
                statusTitle = transaction.fullTitle + ""
                dateText = transaction.toAccountView?.userView?.name + ""
                amountText = transaction.toAccountView?.accountNumber + ""

                noteTxtMain = transaction.formattedAmount + ""
                noteTxtCurrency = transaction.currencyName + ""
                amountSubTitle = Strings.factor_from_account
                amountSubNumber = transaction.fromAccountView?.accountNumber + ""
                icon = Drawables.ic_transfer_out
                isHighlighted = false
            }

            // An empty amountText hides the account-number line, so only the destination user's
            // name is shown under the title.
            type == "commission" -> { //Commission
                statusTitle = transaction.fullTitle + ""
                dateText = transaction.toAccountView?.userView?.name + ""
                amountText = ""

                noteTxtMain = transaction.formattedAmount + ""
                noteTxtCurrency = transaction.currencyName + ""
                amountSubTitle = Strings.factor_from_account
                amountSubNumber = transaction.fromAccountView?.accountNumber + ""
                icon = Drawables.ic_transaction
                isHighlighted = false
            }

            // Instead of a counterparty, the second line shows a fixed description string.
            type == "cash_commission" -> { //Cash commission
                statusTitle = transaction.fullTitle + ""
                dateText = Strings.description_debt_garriren
                amountText = ""

                noteTxtMain = transaction.formattedAmount + ""
                noteTxtCurrency = transaction.currencyName + ""
                amountSubTitle = Strings.factor_from_account
                amountSubNumber = transaction.fromAccountView?.accountNumber + ""
                icon = Drawables.ic_cash_commission
                isHighlighted = false
            }
            // Shares the layout of the incoming transfer but uses the generic transaction icon.
            isIncoming && type == "tip" -> { //Tip from someone else send to me
                statusTitle = transaction.fullTitle + ""
                dateText = transaction.fromAccountView?.userView?.name + ""
                amountText = transaction.fromAccountView?.accountNumber + ""

                noteTxtMain = transaction.formattedAmount + ""
                noteTxtCurrency = transaction.currencyName + ""
                amountSubTitle = Strings.factor_to_account
                amountSubNumber = transaction.toAccountView?.accountNumber + ""
                icon = Drawables.ic_transaction
                isHighlighted = true
            }

            !isIncoming && type == "tip" -> { //Tip sent to someone else
                statusTitle = transaction.fullTitle + ""
                dateText = transaction.toAccountView?.userView?.name + ""
                amountText = transaction.toAccountView?.accountNumber + ""

                noteTxtMain = transaction.formattedAmount + ""
                noteTxtCurrency = transaction.currencyName + ""
                amountSubTitle = Strings.factor_from_account
                amountSubNumber = transaction.fromAccountView?.accountNumber + ""
                icon = Drawables.ic_transaction
                isHighlighted = false
            }

            isIncoming && (type == "task") -> { //Task from someone else send to me
                statusTitle = transaction.fullTitle + ""
                dateText = transaction.fromAccountView?.userView?.name + ""
                amountText = transaction.fromAccountView?.accountNumber + ""

                noteTxtMain = transaction.formattedAmount + ""
                noteTxtCurrency = transaction.currencyName + ""
                amountSubTitle = Strings.factor_to_account
                amountSubNumber = transaction.toAccountView?.accountNumber + ""
                icon = Drawables.ic_transaction
                isHighlighted = true
            }

            !isIncoming && (type == "task") -> { //Task send to someone else
                statusTitle = transaction.fullTitle + ""
                dateText = transaction.toAccountView?.userView?.name + ""
                amountText = transaction.toAccountView?.accountNumber + ""

                noteTxtMain = transaction.formattedAmount + ""
                noteTxtCurrency = transaction.currencyName + ""
                amountSubTitle = Strings.factor_from_account
                amountSubNumber = transaction.fromAccountView?.accountNumber + ""
                icon = Drawables.ic_transaction
                isHighlighted = false
            }

            // Gift has only an incoming branch.
            isIncoming && (type == "gift") -> { //Gift from someone else send to me
                statusTitle = transaction.fullTitle + ""
                dateText = transaction.fromAccountView?.userView?.name + ""
                amountText =
                    transaction.fromAccountView?.accountNumber + ""

                noteTxtMain = transaction.formattedAmount + ""
                noteTxtCurrency = transaction.currencyName + ""
                amountSubTitle = Strings.factor_to_account
                amountSubNumber = transaction.toAccountView?.accountNumber + ""
                icon = Drawables.ic_gift
                isHighlighted = true
            }
            // The three balance-adding types differ only in the type they match; each hides both
            // secondary lines and is highlighted.
            type == "add_balance" -> { // balance added
                statusTitle = transaction.fullTitle + ""
                dateText = ""
                amountText = ""

                noteTxtMain = transaction.formattedAmount + ""
                noteTxtCurrency = transaction.currencyName + ""
                amountSubTitle = Strings.factor_to_account
                amountSubNumber = transaction.fromAccountView?.accountNumber + ""
                icon = Drawables.ic_add_balance
                isHighlighted = true
            }
            type == "cash_add_balance" -> { //balance added from cash
                statusTitle = transaction.fullTitle + ""
                dateText = ""
                amountText = ""

                noteTxtMain = transaction.formattedAmount + ""
                noteTxtCurrency = transaction.currencyName + ""
                amountSubTitle = Strings.factor_to_account
                amountSubNumber = transaction.fromAccountView?.accountNumber + ""
                icon = Drawables.ic_add_balance
                isHighlighted = true
            }
            type == "budget_add_balance" -> { //balance added from budget
                statusTitle = transaction.fullTitle + ""
                dateText = ""
                amountText = ""

                noteTxtMain = transaction.formattedAmount + ""
                noteTxtCurrency = transaction.currencyName + ""
                amountSubTitle = Strings.factor_to_account
                amountSubNumber = transaction.fromAccountView?.accountNumber + ""
                icon = Drawables.ic_add_balance
                isHighlighted = true
            }
            // Matches only when the charge status is "scanned". The charge code replaces the
            // account line, and noteTitle switches to the scanned-status title instead of the
            // translated status.
            type == "create_qr_charge" && (transaction.chargeView?.status == "scanned") -> { //cash create qr charge
                statusTitle = transaction.fullTitle + ""
                dateText = ""
                amountText = getChargeCode()

                noteTxtMain = transaction.formattedAmount + ""
                noteTxtCurrency = transaction.currencyName + ""
                amountSubTitle = Strings.factor_from_account
                amountSubNumber = transaction.fromAccountView?.accountNumber + ""
                noteTitle = Strings.transaction_status_title_scanned
                icon = Drawables.ic_qr_charge
                isHighlighted = false
            }
            // Has no status condition; the charge code appears under the sender's name.
            type == "consume_qr_charge" -> { //cash consume qr charge
                statusTitle = transaction.fullTitle + ""
                dateText = transaction.fromAccountView?.userView?.name + ""
                amountText = getChargeCode()

                noteTxtMain = transaction.formattedAmount + ""
                noteTxtCurrency = transaction.currencyName + ""
                amountSubTitle = Strings.factor_to_account
                amountSubNumber = transaction.toAccountView?.accountNumber + ""
                icon = Drawables.ic_transfer_in
                isHighlighted = true
            }

            // Shows no counterparty, so both secondary lines are hidden.
            type == "consume_wallet_budget" -> {//Wallet budget consume
                statusTitle = transaction.fullTitle + ""
                dateText = ""
                amountText = ""

                noteTxtMain = transaction.formattedAmount + ""
                noteTxtCurrency = transaction.currencyName + ""
                amountSubTitle = Strings.factor_to_account
                amountSubNumber = transaction.fromAccountView?.accountNumber + ""
                icon = Drawables.ic_transfer_in
                isHighlighted = true
            }

            // Both discount types share one branch, labelled with the source user's name and the
            // destination account.
            type == "discount_code" || type == "discount_task" -> {//discount code or task
                statusTitle = transaction.fullTitle + ""
                dateText = transaction.fromAccountView?.userView?.name + ""
                amountText = ""

                noteTxtMain = transaction.formattedAmount + ""
                noteTxtCurrency = transaction.currencyName + ""
                amountSubTitle = Strings.factor_to_account
                amountSubNumber = transaction.toAccountView?.accountNumber + ""
                icon = Drawables.ic_discount
                isHighlighted = true
            }

            // The status comes from checkoutStatusTitle instead of the translated status.
            !isIncoming && type == "transfer_to_bank" -> { //transfer_to_bank
                statusTitle = transaction.fullTitle + ""

                noteTxtMain = transaction.formattedAmount + ""
                noteTxtCurrency = transaction.currencyName + ""

                amountSubTitle = Strings.factor_from_account
                // As in the other branches, a null source account or number gives the text "null".
                amountSubNumber = transaction.fromAccountView?.accountNumber + ""

                noteTitle = transaction.checkoutStatusTitle + ""

                // With a destination number, the second line reads the IBAN label followed by that
                // number. Without one, a description is shown and the empty amountText hides the
                // number line.
                var iban = ""

                if (transaction.toAccountView?.accountNumber != null) {
                    dateText = Strings.factor_iban
                    iban = transaction.toAccountView?.accountNumber + ""
                } else {
                    dateText = Strings.checkout_without_iban_description
                }
                amountText = iban

                icon = Drawables.ic_transfer_out
                isHighlighted = false
            }

            else -> {
                // Any unmatched type produces an empty title, hides both secondary lines, shows a
                // single space as the note and passes icon 0 to setImageResource.
                statusTitle = ""
                dateText = ""
                amountText = ""
                noteTxtCurrency = ""
                amountSubTitle = ""
                amountSubNumber = ""
                isHighlighted = false
                icon = 0
            }
        }
        // All per-type values reach the views only through this call, after the fixed rows above
        // have already been written.
        this.bindDetails(
            statusTitle,
            dateText,
            amountText,
            noteTxtMain,
            noteTxtCurrency,
            amountSubTitle,
            amountSubNumber,
            noteTitle,
            isHighlighted,
            icon
        )
    }

}
