/*
 * Shows a form for sending balance from an origin credit account to a destination, entered either
 * as a phone number or as an account number. onFinishInflate binds the views and sets up texts,
 * IME actions and theme. Assigning listener then wires the click, focus and text handlers.
 * bindCreditAccount supplies the origin account and the starting tab. A text watcher stores typed
 * input into phoneNumber or accountNumber according to currentTabType. On submit, isInputValid
 * sets errorMessage and decides between an error snackbar and one of two listener callbacks. The
 * listener and destinationCreditAccount setters use viewBinding, so they must run after inflation.
 */
package co.garriren.city.wallet.presentation.ui.sendbalance.view.layout

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver.OnGlobalLayoutListener
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout

import binding.SendBalanceMainBinding

import androidx.core.content.ContextCompat

import app.resources.ids.AttrRes
import app.resources.ids.Drawables

import app.ui.interpolators.TopSnackBars

import app.ui.style.UiUtils

import app.locale.ThemeManager

import app.factory3.MessageLocalizer
import app.factory3.isLongLength
import app.factory3.isMediumLength

import co.garriren.city.wallet.presentation.base.utils.Strings
import co.garriren.city.wallet.presentation.model.CreditAccountView
import co.garriren.core.theme.data.`object`.Theme

import wallet.listener.CreditAccountEditListener

import ui.inputfield.EditTextListener

import java.math.BigDecimal

class FragmentSendBalanceMainLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
) : FrameLayout(context, attrs) {

    /**
     * Assigned in onFinishInflate; any earlier access throws UninitializedPropertyAccessException.
     */
    private lateinit var viewBinding: SendBalanceMainBinding
    /**
     * Its amount is the upper limit for the sent value, and it is passed to the listener. While it
     * is null, onSubmitClick never calls the listener.
     */
    private var originCreditAccount: CreditAccountView? = null
    private var accentColor = 0
    /**
     * Each assignment registers every handler again. The click listeners are replaced, but
     * addTextChangedListener adds one more watcher each time.
     */
    var listener: CreditAccountEditListener? = null
        set(value) {
            field = value
            viewBinding.loading.backIcon.setOnClickListener(this::onBackClick)
            viewBinding.numpad.root.setListener(object : EditTextListener {
                override fun onTextChanged(text: String?) {}
                override fun onInsideImageClick() {}
                override fun onFocusChanged(hasFocus: Boolean) {
                    if (hasFocus) {
                        // One-shot layout listener: after the next layout pass, which happens for
                        // example when the keyboard resizes the window, it scrolls to y=130 and
                        // clears the amount. It then removes itself, so it runs once per focus
                        // gain.
                        viewTreeObserver.addOnGlobalLayoutListener(object : OnGlobalLayoutListener {
                            override fun onGlobalLayout() {
                                viewBinding.scrollView.scrollTo(0, 130)
                                viewBinding.numpad.root.setText("")
                                viewTreeObserver.removeOnGlobalLayoutListener(this)
                            }
                        })
                    }
                    viewBinding.numpad.root.setBorderForBoxEditText(hasFocus)
                }
            })
            viewBinding.includeEntryBoxWallet.input.setOnFocusChangeListener(this::onAmountFocusChange)
            // Routes keystrokes into the stored field for the active tab, so switching tabs can
            // restore each value separately.
            viewBinding.includeEntryBoxWallet.input.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    if (currentTabType == "phone_number") {
                        phoneNumber = s.toString()
                    } else {
                        accountNumber = s.toString()
                    }
                }
                override fun afterTextChanged(editable: Editable?) {}
            })
            viewBinding.includeEntryBoxWallet.iconEnd.setOnClickListener(this::onCancelClick)
            viewBinding.actions.root.setOnClickListener(this::onSubmitClick)
            viewBinding.includeEntryBoxWallet.titleText.setOnClickListener(this::onSwitchTabClick)

        }
    /**
     * Only "phone_number" selects the phone tab; any other value, including the initial empty
     * string, is treated as the account tab.
     */
    private var currentTabType: String = String()
    private var phoneNumber = ""
    private var accountNumber = ""
    /**
     * A null value is ignored. A non-null value copies its account number and switches the view to
     * the account tab.
     */
    var destinationCreditAccount: CreditAccountView? = null
        set(value) {
            field = value
            if (value != null) {
                accountNumber = value.accountNumber.toString()
                setCurrentTabGarrirenReceiveBalanceMethod("account_number")
            }
        }
    /**
     * Holds the message from the last check that isInputValid ran; showErrorDialog displays
     * whatever value is stored here.
     */
    private var errorMessage = ""

    private fun onBackClick(view: View) {
        hideKeyboard()
        listener?.onCancel()
    }

    /**
     * Handles focus on the destination entry box input. It scrolls it into view after layout and
     * toggles its focus background.
     */
    private fun onAmountFocusChange(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            viewTreeObserver.addOnGlobalLayoutListener(object : OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    viewBinding.scrollView.scrollTo(0, 130)
                    // Requesting focus again after the scroll keeps the cursor in the destination
                    // input.
                    viewBinding.includeEntryBoxWallet.input.requestFocus()
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })
        }
        viewBinding.includeEntryBoxWallet.root.applyFocusBackground(hasFocus)
    }

    /**
     * Sets the tab first, then refreshes the title, hint, shown text and switch label from the
     * stored value for that tab.
     */
    private fun setCurrentTabGarrirenReceiveBalanceMethod(tabType: String) {
        currentTabType = tabType
        val usePhone = isPhoneNumberSelected()
        if (usePhone) {
            viewBinding.includeEntryBoxWallet.root.setTitle(Strings.phone_number)
            // The phone hint comes from the origin account, so it is null until bindCreditAccount
            // has run.
            viewBinding.includeEntryBoxWallet.root.setHint(originCreditAccount?.enterDestinationPhoneNumber)
            viewBinding.includeEntryBoxWallet.root.setText(phoneNumber)
            viewBinding.includeEntryBoxWallet.root.setSwitchText(Strings.change_to_account_number)
        } else {
            viewBinding.includeEntryBoxWallet.root.setTitle(Strings.account_number)
            viewBinding.includeEntryBoxWallet.root.setHint(Strings.enter_destination_account_number)
            viewBinding.includeEntryBoxWallet.root.setText(accountNumber)
            viewBinding.includeEntryBoxWallet.root.setSwitchText(Strings.change_to_mobile_number)
        }
    }

    private fun onCancelClick(view: View) {
        if (listener != null) {
            hideKeyboard()
            listener!!.onRetry()
        }
    }

    /**
     * Validation failure shows the snackbar and stops. Success sends the amount text plus a
     * destination that depends on the active tab.
     */
    private fun onSubmitClick(view: View) {
        val inputValid = isInputValid()
        if (!inputValid) {
            showErrorDialog()
            return
        }
        // A valid form with no listener or no origin account does nothing.
        if (listener != null && originCreditAccount != null) {
            hideKeyboard()

            if (currentTabType == "phone_number") {
                // Strip leading zeros and prefix the number with '+'
                val destinationPhoneNumber = "+" + phoneNumber.replace("^0+(?!$)".toRegex(), "")
                listener!!.onCreditAccountSaved(
                    originCreditAccount!!,
                    viewBinding.numpad.root.getText(),
                    destinationPhoneNumber
                )
            } else {
                listener!!.onCreditAccountUpdated(
                    originCreditAccount!!,
                    viewBinding.numpad.root.getText(),
                    accountNumber
                )
            }
        }
    }

    private fun onSwitchTabClick(view: View) {
        if (currentTabType != "phone_number") {
            setCurrentTabGarrirenReceiveBalanceMethod("phone_number")
        } else {
            setCurrentTabGarrirenReceiveBalanceMethod("account_number")
        }
    }

    /**
     * Clearing focus on both inputs makes their focus handlers run with false, which removes the
     * highlight borders.
     */
    fun hideKeyboard() {
        UiUtils.hideKeyboard(context)
        viewBinding.includeEntryBoxWallet.input.clearFocus()
        viewBinding.numpad.input.clearFocus()
    }

    fun setupAmountInput() {
        // IME "next" on the amount field moves to the destination input, and "done" finishes on
        // the destination.
        viewBinding.numpad.root.setImeOption(EditorInfo.IME_ACTION_NEXT, viewBinding.includeEntryBoxWallet.input.id)
        viewBinding.includeEntryBoxWallet.root.applyImeOptions(EditorInfo.IME_ACTION_DONE)
        viewBinding.numpad.root.setMaxDecimalPoint(0)
    }

    fun setupViews() {
        setupTexts()
        setupAmountInput()
        applyTheme()
    }

    /**
     * Checks run in a fixed order and the first failure returns. errorMessage is set just before
     * each check, so after a failure it names the failed check. It also re-enables the action
     * button at full alpha, undoing setProgressBarVisibility(true).
     */
    fun isInputValid(): Boolean {
        viewBinding.actions.root.isEnabled = true
        viewBinding.actions.root.alpha = 1.0f

        // Empty text and a zero amount, such as "0" or "00", count as no amount.
        val isAmountValid = if (viewBinding.numpad.root.getText().isNotEmpty()) {
            viewBinding.numpad.root.getText().toBigDecimalOrNull()?.signum() != 0
        } else {
            false
        }
        errorMessage = Strings.enter_your_amount
        if (!isAmountValid) {
            return isAmountValid
        }

        // Passes when the entered amount is at most the origin amount: with 500 available, 500
        // passes and 501 fails. With no origin account it passes. With an origin whose amount is
        // null it fails.
        val isAmountNotExceedingLimit = originCreditAccount?.amount?.toBigDecimal()
            ?.let { BigDecimal(viewBinding.numpad.root.getText()) <= it } ?: (originCreditAccount == null)
        // The message is looked up by code from MessageLocalizer.
        errorMessage = MessageLocalizer.findMessageByCode2("06e10")
        if (!isAmountNotExceedingLimit) {
            return isAmountNotExceedingLimit
        }

        if (currentTabType == "phone_number") {
            // The phone tab needs non-empty text and then the isMediumLength check; account-number
            // checks are skipped.
            val isValidPhoneNumber = viewBinding.includeEntryBoxWallet.root.getText().isNotEmpty()
            errorMessage = Strings.enter_destination_phone_number
            if (!isValidPhoneNumber) {
                return isValidPhoneNumber
            }

            val isPhoneNumberCorrect = viewBinding.includeEntryBoxWallet.root.getText().isMediumLength()
            errorMessage = Strings.wrong_phone_number
            return isPhoneNumberCorrect
        }

        val isValidAccountNumber = viewBinding.includeEntryBoxWallet.root.getText().isNotEmpty()
        errorMessage = Strings.enter_your_account_number
        if (!isValidAccountNumber) {
            return isValidAccountNumber
        }

        // Dashes are removed before the length check, so "123-456" is checked as "123456".
        val isAccountNumberCorrectLengthValid = viewBinding.includeEntryBoxWallet.root.getText().replace("-", "").isLongLength()
        errorMessage = Strings.wrong_account_number
        return isAccountNumberCorrectLengthValid
    }

    fun isPhoneNumberSelected(): Boolean = currentTabType == "phone_number"

    /**
     * Clears the amount, opens the keyboard on the amount input and makes the destination input
     * accept numbers with a decimal flag.
     */
    fun resetFormFields() {
        viewBinding.numpad.root.setText("")
        UiUtils.showKeyboard(context, viewBinding.numpad.input)
        viewBinding.includeEntryBoxWallet.input.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The binding must exist before setupViews touches any view.
        viewBinding = SendBalanceMainBinding.bind(this)
        setupViews()
    }

    /**
     * A null number is ignored and leaves the tab unchanged. Otherwise the account value is stored
     * and the given tab is shown.
     */
    fun prefillAccountNumber(number: String?, type: String) {
        if (number != null) {
            accountNumber = number
            setCurrentTabGarrirenReceiveBalanceMethod(type)
        }
    }

    fun setupTexts() {
        viewBinding.loading.root.setTitle(Strings.send_balance_page_title)
        viewBinding.numpad.root.setTitle(Strings.amount_sent)
        viewBinding.numpad.root.setHint(Strings.enter_your_amount)
        viewBinding.actions.root.setTitle(Strings.send)
    }

    /**
     * Disables the button while progress is shown; isInputValid re-enables it on the next submit.
     */
    fun setProgressBarVisibility(visible: Boolean) {
        viewBinding.actions.root.setProgress(visible)
        viewBinding.actions.root.isEnabled = !visible
    }

    @SuppressLint("SetTextI18n")
    fun bindCreditAccount(creditAccount: CreditAccountView?, type: String) {
        // The origin is stored even when null, so a later null bind clears it.
        originCreditAccount = creditAccount
        if (creditAccount != null) {
            val title = creditAccount.title
            if (title != null) {
                viewBinding.header.root.setTitle(title)
            }
        }
        // With a null origin, toString on the null amount and currency gives the text "null" for
        // formatting and localizing.
        viewBinding.header.root.setValue(UiUtils.formatNumber(originCreditAccount?.amount.toString()))
        viewBinding.header.root.setCurrency(MessageLocalizer.localizeCurrency(originCreditAccount?.currency.toString()))
        viewBinding.numpad.root.setInsideTextTitle(MessageLocalizer.localizeCurrency(originCreditAccount?.currency.toString()))
        setCurrentTabGarrirenReceiveBalanceMethod(type)
    }

    /**
     * Same as prefillAccountNumber but for the phone value, which is prefixed with "+" on submit.
     */
    fun prefillPhoneNumber(number: String?, type: String) {
        if (number != null) {
            phoneNumber = number
            setCurrentTabGarrirenReceiveBalanceMethod(type)
        }
    }

    fun applyTheme() {
        val theme: Theme = ThemeManager.getTheme()
        // The accent colour is kept in a field and used for both arguments of the header card
        // background.
        accentColor = ContextCompat.getColor(context, AttrRes.accentColor)

        viewBinding.container.background = UiUtils.createCornerShape(
            UiUtils.dp0,
            theme.color_background_primary_city,
            UiUtils.sideAll
        )
        viewBinding.includeEntryBoxWallet.iconStart.setImageResource(Drawables.amountIcon)
        viewBinding.header.root.applyCardBackground(accentColor, accentColor)
        viewBinding.header.root.setIcon(Drawables.headerIcon)
        viewBinding.header.root.setTextColor(theme.color_text_primary_city)
        viewBinding.header.root.setTextColor(theme.color_text_primary_city)
        viewBinding.header.root.setTextColor(theme.color_text_primary_city)
        // The amount error view starts hidden; errors are shown through the snackbar instead.
        viewBinding.numpad.errorView.visibility = GONE
    }

    /**
     * Shows errorMessage, so it reflects the last isInputValid call. The context is cast to
     * Activity for the snackbar.
     */
    fun showErrorDialog() {
        TopSnackBars.show(context as Activity, -3, errorMessage).show()
    }
}
