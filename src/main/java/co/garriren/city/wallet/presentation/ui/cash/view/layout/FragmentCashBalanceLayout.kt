/*
 * A cash-out form view in which the user enters an amount and then either gives an IBAN or picks
 * cash at checkout. onFinishInflate binds the layout and applies texts, keyboard actions and
 * theme; setListener then wires the clicks, focus and text handlers, and bindCreditAccount stores
 * the account and picks the starting tab. The currentTab string decides which of two rows is shown
 * and which checks isInputValid runs. On submit, isInputValid fills errorMessage for showError, or
 * the account, amount and IBAN go to the listener. setListener, bindCreditAccount and
 * setInternationalBankAccountNumber read viewBinding, so they must run after inflation.
 */
package co.garriren.city.wallet.presentation.ui.cash.view.layout

import wallet.view.CreditAccountActionListener
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import binding.CashBalanceBinding
import co.garriren.city.wallet.presentation.base.utils.Strings
import co.garriren.city.wallet.presentation.model.CreditAccountView
import co.garriren.core.theme.data.`object`.Theme
import androidx.core.content.ContextCompat
import ui.inputfield.EditTextListener
import app.factory3.MessageLocalizer
import app.resources.ids.AttrRes
import app.resources.ids.Drawables
import app.ui.interpolators.TopSnackBars
import app.locale.ThemeManager
import app.ui.style.UiUtils
import java.math.BigDecimal

class FragmentCashBalanceLayout(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {

    private lateinit var viewBinding: CashBalanceBinding
    private var listener: CreditAccountActionListener? = null
    private var mOriginCreditAccount: CreditAccountView? = null
    private var primaryColor = 0
    private var secondaryColor = 0

    private var currentTab = ""
    private var ibanNumber = ""
    private var amountValid = false
    private var errorMessage = ""

    /**
     * Any value other than "iban" shows the cash footer, but only "cash" counts as cash mode in
     * isCashMode. The IBAN row is refilled from ibanNumber, so switching tabs back and forth keeps
     * what was typed.
     */
    private fun setCurrentTabGarrirenReceiveBalanceMethod(value: String) {
        val isIban = value == "iban"
        if (isIban) {
            currentTab = value
            viewBinding.footerRow.root.visibility = INVISIBLE
            viewBinding.includeEntryBoxWallet.root.visibility = VISIBLE
            viewBinding.includeEntryBoxWallet.root.setTitle(Strings.iban)
            viewBinding.includeEntryBoxWallet.root.setHint(Strings.enter_your_iban)
            viewBinding.includeEntryBoxWallet.root.setText(ibanNumber)
            viewBinding.includeEntryBoxWallet.root.setSwitchText(Strings.in_cash)
            viewBinding.includeEntryBoxWallet.iconStart.setImageResource(Drawables.cash_withdrawal)
        } else {
            currentTab = value
            viewBinding.includeEntryBoxWallet.root.visibility = INVISIBLE
            viewBinding.footerRow.root.visibility = VISIBLE
            viewBinding.footerRow.root.setTitle(Strings.in_cash_checkout)
            viewBinding.footerRow.root.setDescription(Strings.iban_description)
            viewBinding.footerRow.root.setSwitchText(Strings.i_have_iban)
        }
    }

    /**
     * The empty catch also absorbs the lateinit exception if this runs before onFinishInflate has
     * bound the views.
     */
    fun hideKeyboard() {
        try {
            UiUtils.hideKeyboard(context)
            viewBinding.includeEntryBoxWallet.input.clearFocus()
            viewBinding.detailsRow.input.clearFocus()
        } catch (e: Exception) {
        }
    }

    fun setupInputFields() {
        // Pressing Next on the amount field moves focus to the IBAN input, and the IBAN field
        // closes with Done.
        viewBinding.detailsRow.root.setImeOption(
            EditorInfo.IME_ACTION_NEXT,
            viewBinding.includeEntryBoxWallet.input.id
        )
        viewBinding.includeEntryBoxWallet.root.applyImeOptions(EditorInfo.IME_ACTION_DONE)
        viewBinding.detailsRow.root.setMaxDecimalPoint(0)
    }

    fun setupViews() {
        setupTexts()
        setupInputFields()
        applyTheme()
    }

    /**
     * The checks run in order and stop at the first failure, leaving that check's message in
     * errorMessage for showError. For example, with "500" typed and a balance of 300, the first
     * check passes and the second fails. The button is re-enabled on every call, which undoes
     * setProgressBarVisibility(true).
     */
    fun isInputValid(): Boolean {
        viewBinding.submitBtn.root.isEnabled = true
        viewBinding.submitBtn.root.alpha = 1.0f
        if (!isCashMode()) {
            // An empty field or a zero amount, such as "0" or "00", fails.
            amountValid =
                viewBinding.detailsRow.root.getText().isNotEmpty() && viewBinding.detailsRow.root.getText().toBigDecimalOrNull()?.signum() != 0
            errorMessage = Strings.enter_your_amount
            if (!amountValid) return amountValid

            // BigDecimal compares by value, so an amount equal to the balance passes: 300 against
            // 300 is valid.
            amountValid =
                BigDecimal(viewBinding.detailsRow.root.getText()) <= BigDecimal(mOriginCreditAccount?.amount)
            errorMessage = MessageLocalizer.findMessageByCode2("06e10")
            if (!amountValid) return amountValid

            // Only IBAN mode requires a destination; currentTab starts empty, so before any tab is
            // set the form is validated as IBAN mode.
            amountValid = viewBinding.includeEntryBoxWallet.root.getText().isNotEmpty()
            errorMessage = Strings.enter_destination_iban
        } else {
            amountValid =
                viewBinding.detailsRow.root.getText().isNotEmpty() && viewBinding.detailsRow.root.getText().toBigDecimalOrNull()?.signum() != 0
            errorMessage = Strings.enter_your_amount
            if (!amountValid) return amountValid

            amountValid = BigDecimal(viewBinding.detailsRow.root.getText()) <= BigDecimal(
                mOriginCreditAccount?.amount
            )
            errorMessage = MessageLocalizer.findMessageByCode2("06e10")
        }
        return amountValid
    }

    fun isCashMode(): Boolean {
        return (currentTab == "cash")
    }

    fun resetAmountInput() {
        // Empties the amount and reopens the keyboard on the amount input.
        viewBinding.detailsRow.root.setText("")
        UiUtils.showKeyboard(context, viewBinding.detailsRow.input)
    }

    fun setupTexts() {
        viewBinding.toolbarBinding.root.setTitle(Strings.cash_out)
        viewBinding.detailsRow.root.setTitle(Strings.factor_amount)
        viewBinding.detailsRow.root.setHint(Strings.enter_your_amount)
        viewBinding.submitBtn.root.setTitle(Strings.cash_out)
    }
    override fun onFinishInflate() {
        super.onFinishInflate()

        // Every other method reads viewBinding, and it only exists from this point on.
        viewBinding = CashBalanceBinding.bind(this)

        setupViews()
    }

    fun setInternationalBankAccountNumber(value: String?) {
        // A null value changes nothing; a non-null one is stored first so the IBAN tab writes it
        // into the field.
        if (value != null) {
            this.ibanNumber = value
            setCurrentTabGarrirenReceiveBalanceMethod("iban")
        }
    }

    /**
     * setOnClickListener replaces earlier handlers on a repeat call, but addTextChangedListener
     * adds one more watcher each time.
     */
    fun setListener(actionListener: CreditAccountActionListener?) {
        listener = actionListener

        viewBinding.toolbarBinding.backIcon.setOnClickListener {
            hideKeyboard()
            listener?.onCancel()
        }

        viewBinding.detailsRow.root.setListener(object : EditTextListener {
            override fun onFocusChanged(isFocused: Boolean) {
                if (isFocused) {
                    // Scroll down after the next layout pass, then drop this listener
                    viewTreeObserver.addOnGlobalLayoutListener(object :
                        ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            viewBinding.scrollContainer.fullScroll(130)
                            // The amount is wiped each time its field gains focus, so the user
                            // always retypes it.
                            viewBinding.detailsRow.root.setText("")
                            viewTreeObserver.removeOnGlobalLayoutListener(this)
                        }
                    })
                }
              viewBinding.detailsRow.root.setBorderForBoxEditText(isFocused)
            }

            override fun onTextChanged(text: String?) {}

            override fun onInsideImageClick() {}
        })

        viewBinding.includeEntryBoxWallet.input.onFocusChangeListener =
            View.OnFocusChangeListener { _: View?, hasFocus: Boolean ->
                if (hasFocus) {
                    // Scroll down after the next layout pass, then drop this listener; no fullScroll, which
                    // hands the focus to the form's first field, the amount box, and so wipes its amount
                    viewTreeObserver.addOnGlobalLayoutListener(object :
                        ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            // Scrolls to the height of the container's first child, which is its
                            // bottom edge.
                            viewBinding.scrollContainer.smoothScrollTo(0, viewBinding.scrollContainer.getChildAt(0).height)
                            // Focus is requested again after the scroll so that the IBAN input
                            // keeps it.
                            viewBinding.includeEntryBoxWallet.input.requestFocus()
                            viewTreeObserver.removeOnGlobalLayoutListener(this)
                        }
                    })
                }
               viewBinding.includeEntryBoxWallet.root.applyFocusBackground(hasFocus)
            }

        viewBinding.includeEntryBoxWallet.input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?, start: Int, count: Int, after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Keeps ibanNumber in step with every edit so that
                // setCurrentTabGarrirenReceiveBalanceMethod can restore it.
                ibanNumber = s.toString()
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        viewBinding.includeEntryBoxWallet.iconEnd.setOnClickListener {
            // Without a listener the tap does nothing, and the keyboard stays open.
            if (listener != null) {
                hideKeyboard()
                listener!!.onRetry()
            }
        }

        viewBinding.submitBtn.root.setOnClickListener {
            // In IBAN mode the IBAN text, passed through toPersianDigits, becomes the third
            // argument; in cash mode that argument is an empty string. It is read before
            // validation runs.
            val cashAmount = if (!isCashMode()) {
                UiUtils.toPersianDigits(viewBinding.includeEntryBoxWallet.root.getText())
            } else {
                ""
            }
            if (isInputValid()) {
                // With valid input but no account or listener, the tap does nothing and shows no
                // error.
                if (mOriginCreditAccount != null && listener != null) {
                    hideKeyboard()
                    listener!!.onCreditAccountConfirmed(
                        mOriginCreditAccount!!,
                        viewBinding.detailsRow.root.getText(),
                        cashAmount
                    )
                }
            } else {
                showError()
            }
        }

        // Tapping the IBAN row's title switches to cash, and the footer's button switches back.
        viewBinding.includeEntryBoxWallet.titleText.setOnClickListener {
            setCurrentTabGarrirenReceiveBalanceMethod(
                "cash"
            )
        }

        viewBinding.footerRow.ibanBtn.setOnClickListener {
            setCurrentTabGarrirenReceiveBalanceMethod(
                "iban"
            )
        }
    }

    fun setProgressBarVisibility(shouldShow: Boolean) {
        // The button stays disabled while progress shows, until this is called with false or
        // isInputValid runs again.
        viewBinding.submitBtn.root.setProgress(shouldShow)
        viewBinding.submitBtn.root.isEnabled = !shouldShow
    }

    @SuppressLint("SetTextI18n")
    fun bindCreditAccount(creditAccount: CreditAccountView?, type: String) {
        this.mOriginCreditAccount = creditAccount

        val title = creditAccount?.title
        if (title != null) {
            viewBinding.balanceHeader.root.setTitle(title)
        }

        viewBinding.balanceHeader.root.setValue(UiUtils.formatNumber(mOriginCreditAccount?.amount.toString()))
        viewBinding.balanceHeader.root.setCurrency(MessageLocalizer.localizeCurrency(mOriginCreditAccount?.currency.toString()))

        viewBinding.detailsRow.root.setInsideTextTitle(MessageLocalizer.localizeCurrency(mOriginCreditAccount?.currency.toString()))

        setCurrentTabGarrirenReceiveBalanceMethod(type)
    }

    fun applyTheme() {
        val theme: Theme = ThemeManager.getTheme()
        // Both card colours are kept in fields and used only for the balance header background.
        primaryColor = ContextCompat.getColor(
            getContext(),
            AttrRes.balance_primary
        )
        secondaryColor = ContextCompat.getColor(
            getContext(),
            AttrRes.balance_secondary
        )

        viewBinding.container.background = UiUtils.createCornerShape(
            UiUtils.dp0,
            theme.color_background_primary_city,
            UiUtils.sideAll
        )
        viewBinding.balanceHeader.root.applyCardBackground(
            primaryColor, secondaryColor
        )

        viewBinding.balanceHeader.root.setIcon(Drawables.profile_stamp)
        viewBinding.balanceHeader.root.setTextColor(theme.color_text_primary_city)
        viewBinding.balanceHeader.root.setTextColor(theme.color_text_primary_city)
        viewBinding.balanceHeader.root.setTextColor(theme.color_text_primary_city)

        // The row's own error view is hidden, so validation errors appear only through showError's
        // snackbar.
        viewBinding.detailsRow.errorView.visibility = GONE
    }

    fun showError() {
        // Needs the view's context to be an Activity, since the cast throws otherwise. It shows
        // whatever message the last isInputValid call left.
        TopSnackBars.show(
            context as Activity,
            -3,
            errorMessage
        ).display()
    }
}
