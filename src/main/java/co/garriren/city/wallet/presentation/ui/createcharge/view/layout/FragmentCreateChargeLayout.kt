/*
 * Implements the create-charge screen as an inflated frame layout: onFinishInflate binds the views
 * and runs initViews, which sets texts, amount limits, theme and the initial button state. The
 * host then calls setListener to wire the back icon, amount field and summary button, and
 * setOriginCreditAccount to fill the header and build the suggested-amount list. updateButtonState
 * computes amountValid and message, which the summary click and showErrorMessage read later.
 * suggestIndex is shared between the suggestion adapter's callback and the field's text-change
 * callback.
 */
package co.garriren.city.wallet.presentation.ui.createcharge.view.layout

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import binding.CreateChargeBinding
import co.garriren.city.wallet.presentation.base.utils.Strings
import co.garriren.city.wallet.presentation.model.CreditAccountView
import androidx.core.content.ContextCompat
import creditaccount.CreditAccountCallback
import ui.inputfield.EditTextListener
import app.factory3.MessageLocalizer
import app.resources.ids.AttrRes
import app.resources.ids.Drawables
import app.ui.interpolators.TopSnackBars
import app.suggest.SuggestAmountAdapter
import app.locale.ThemeManager
import app.ui.style.UiUtils
import java.math.BigDecimal
import java.util.ArrayList

/**
 * Разметка экрана создания заряда: связывает `CreateChargeBinding`, задает тексты, настраивает поле суммы
 * и список предложенных сумм, применяет тему, определяет доступность действия по введенной сумме
 * и отображает ошибки.
 */
class FragmentCreateChargeLayout(
    context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    /**
     * Stays null until setListener; the summary click checks it before calling onAccountSelected.
     */
    private var listener: CreditAccountCallback? = null
    private var adapter: SuggestAmountAdapter? = null
    private var originCreditAccount: CreditAccountView? = null
    /**
     * Set to 1 by a suggestion tap and lowered again in onTextChanged; see the branch there.
     */
    private var suggestIndex = 0
    /**
     * Recomputed by every updateButtonState call; the summary click reads it to choose between
     * submitting and showing an error.
     */
    private var amountValid = false

    private var primaryColor = 0
    private var secondaryColor = 0

    private val fieldKeys: MutableList<String> = mutableListOf()
    /**
     * Overwritten on each updateButtonState call and shown as-is by showErrorMessage.
     */
    private var message: String = ""

    /**
     * Assigned only in onFinishInflate, so setListener, setOriginCreditAccount and the other
     * public methods must not be called before inflation finishes, or they throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewBinding: CreateChargeBinding

    public override fun onFinishInflate() {
        super.onFinishInflate()

        // Binding comes first because every step of initViews reads viewBinding.
        viewBinding = CreateChargeBinding.bind(this)
        initViews()
    }

    // Первичная настройка экрана
    fun initViews() {
        bindTexts()
        setupAmountField()
        translateFieldKeys()
        applyTheme()
        // Runs before any account is set, so any non-zero amount evaluated here fails the balance
        // check because originCreditAccount is still null.
        updateButtonState()
    }

    // Ограничения поля суммы
    fun setupAmountField() {
        viewBinding.list.setHasFixedSize(true)

        val opt = viewBinding.options.root

        // These defaults allow up to six digits and no decimals; setSuggestPriceForSelectedAccount
        // can later raise the decimal limit from the account's currency.
        opt.setMaxDigits(6)

        opt.setMaxDecimalPoint(0)
    }

    // Переводит ключи полей в локализованные строки
    fun translateFieldKeys() {
        fieldKeys.add("phone_number")
        fieldKeys.add("account_number")

        val translated = ArrayList<String>()
        if (fieldKeys.isNotEmpty()) {
            fieldKeys.forEach { key ->
                if ("phone_number" == key) {
                    translated.add(Strings.phone_number)
                } else {
                    translated.add(Strings.account_number)
                }
            }
        }
    }

    // Задает тексты заголовков и подсказок
    fun bindTexts() {
        viewBinding.toolbar.root.setTitle(Strings.charge_card_create_page_title)
        viewBinding.options.root.setTitle(Strings.charge_card_amount)
        viewBinding.options.root.setHint(Strings.enter_your_amount)
        viewBinding.summary.root.setTitle(Strings.create)
    }

    fun setListener(listener: CreditAccountCallback?) {
        this.listener = listener

        viewBinding.toolbar.backIcon.setOnClickListener {
            // The keyboard is hidden and the delayed scroll is scheduled before the host is told
            // to dismiss.
            hideKeyboardAndScroll()
            this.listener?.onDismiss()
        }

        viewBinding.options.root.setListener(object : EditTextListener {
            override fun onInsideImageClick() {
            }

            override fun onFocusChanged(hasFocus: Boolean) {
                if (hasFocus) {
                    // Waits for the next layout pass, then scrolls to the bottom and clears the
                    // field; the listener removes itself, so each focus gain triggers this only
                    // once.
                    viewTreeObserver.addOnGlobalLayoutListener(
                        object : ViewTreeObserver.OnGlobalLayoutListener {
                            override fun onGlobalLayout() {
                                viewBinding.scroll.fullScroll(View.FOCUS_DOWN)
                                viewBinding.options.root.clear()

                                viewTreeObserver.removeOnGlobalLayoutListener(this)
                            }
                        }
                    )
                }

                // Applied on both gain and loss, so the border follows the current focus state.
                viewBinding.options.root.setBorderForBoxEditText(hasFocus)
            }

            override fun onTextChanged(text: String?) {
                updateButtonState()

                // A suggestion tap sets suggestIndex to 1, so the next text change only lowers it
                // to 0 and keeps the chosen chip selected; any later change at 0 clears the
                // adapter selection. Example: tap gives 1, the following change gives 0, and the
                // next typed digit resets the selection.
                if (suggestIndex == 0) {
                    adapter?.resetSelection()
                } else if (suggestIndex > 0) {
                    suggestIndex--
                } else {
                    suggestIndex = 0
                }
            }
        })

        viewBinding.summary.root.setOnClickListener {
            // When the amount is valid but the listener or account is null, the tap does nothing.
            if (amountValid) {
                if (this.listener != null && originCreditAccount != null) {
                    hideKeyboardAndScroll()

                    // The field is cleared only by the scroll posted 300 ms later inside
                    // hideKeyboardAndScroll, so getText here still returns the entered amount.
                    this.listener!!.onAccountSelected(
                        originCreditAccount!!,
                        viewBinding.options.root.getText()
                    )
                }
            } else {
                showErrorMessage()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun setOriginCreditAccount(originCreditAccount: CreditAccountView?) {
        this.originCreditAccount = originCreditAccount

        originCreditAccount?.title?.let {
            viewBinding.header.root.setTitle(it)
        }

        // The balance shown here is also the upper bound checked in updateButtonState.
        viewBinding.header.root.setValue(UiUtils.formatNumber(this.originCreditAccount?.amount.toString()))
        viewBinding.header.root.setCurrency(
            MessageLocalizer.localizeCurrency(this.originCreditAccount?.currency.toString())
        )

        viewBinding.options.root.setInsideTextTitle(this.originCreditAccount?.currencyName)

        setSuggestPriceForSelectedAccount(this.originCreditAccount)
    }

    // Настраивает список предложенных сумм для выбранного счета
    private fun setSuggestPriceForSelectedAccount(account: CreditAccountView?) {
        // A null account leaves the previous adapter and decimal limit in place.
        if (account == null) {
            return
        }

        val suggestedAmounts = account.getAccountSuggestedAmounts()

        val decimalPoints = account.getCurrencyByIso()?.decimalPoints
        // Replaces the zero-decimal default only when the currency reports decimalPoints;
        // otherwise the earlier limit stays.
        if (decimalPoints != null) {
            viewBinding.options.root.setMaxDecimalPoint(decimalPoints.toInt())
        }

        viewBinding.options.root.setInsideTextTitle(account.currencyName)

        val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

        viewBinding.list.layoutManager = layoutManager
        viewBinding.list.itemAnimator = null

        // Each call builds a new adapter for this account's amounts and installs its selection
        // listener again.
        adapter = SuggestAmountAdapter(suggestedAmounts, account.currencyName)

        viewBinding.list.adapter = adapter

        adapter?.setListener(object : SuggestAmountAdapter.OnSuggestionSelectedListener {
            override fun onSuggestionSelected(amount: String) {
                // Set before setText so the text change it triggers does not reset the selection.
                suggestIndex = 1

                viewBinding.options.root.setText(amount)
            }
        })
    }

    fun resetAmountInput() {
        viewBinding.options.root.clear()
        UiUtils.showKeyboard(context, viewBinding.options.input)
    }

    // Проверяет введенную сумму относительно баланса счета
    fun updateButtonState() {
        // The button stays enabled whatever the input; an invalid amount is handled at click time
        // by showing message.
        viewBinding.summary.root.isEnabled = true
        viewBinding.summary.root.alpha = 1f

        // A zero amount, such as "0" or "00", is rejected here.
        amountValid = viewBinding.options.root.getText().isNotEmpty() &&
                viewBinding.options.root.getText().toBigDecimalOrNull()?.signum() != 0
        message = Strings.enter_your_amount

        if (amountValid) {
            val enteredAmount = BigDecimal(viewBinding.options.root.getText())
            // compareTo ignores scale, so an amount equal to the balance passes: balance 250 with
            // "250" is valid, while "300" is not. A missing account or amount makes the input
            // invalid.
            val accountAmount = originCreditAccount?.amount?.let { BigDecimal(it) }
            amountValid = accountAmount != null && enteredAmount.compareTo(accountAmount) <= 0
            // Any non-empty, non-zero input gets this message, and showErrorMessage shows it only
            // when amountValid is false.
            message =
                MessageLocalizer.findMessageByCode2("06e10")
        }
    }

    // Скрывает клавиатуру и прокручивает к полю суммы
    fun hideKeyboardAndScroll() {
        UiUtils.hideKeyboard(context)

        viewBinding.options.input.clearFocus()
        // The scroll waits 300 ms and is then posted to the scroll view, so it runs after the
        // keyboard-hide request and the focus clear.
        Handler(Looper.getMainLooper()).postDelayed({
            viewBinding.scroll.post { scrollToAmountField() }
        }, 300)
    }

    private fun scrollToAmountField() {
        viewBinding.scroll.fullScroll(FOCUS_DOWN)
        // Because of this clear, the amount field ends up empty after a back tap or a submit.
        viewBinding.options.root.clear()
    }

    fun setProgressBarVisibility(visible: Boolean) {
        viewBinding.summary.root.setProgress(visible)
        // Hides the button's progress state by re-enabling it; updateButtonState also re-enables
        // it on every text change.
        viewBinding.summary.root.isEnabled = !visible
    }

    // Применяет цвета темы
    fun applyTheme() {
        val theme = ThemeManager.getTheme()

        primaryColor = ContextCompat.getColor(context, AttrRes.primaryAttr)
        // Both colours are kept in fields and passed to the header's card background below.
        secondaryColor = ContextCompat.getColor(context, AttrRes.secondaryAttr)

        //Back ground
        viewBinding.layout.background = UiUtils.createCornerShape(
            UiUtils.dp0,
            theme.color_background_primary_city,
            UiUtils.sideAll
        )

        viewBinding.header.root.applyCardBackground(primaryColor, secondaryColor)
        viewBinding.header.root.setIcon(Drawables.chargeIcon)
        viewBinding.header.root.setTextColor(theme.color_text_primary_city)
        viewBinding.header.root.setTextColor(theme.color_text_primary_city)
        viewBinding.header.root.setTextColor(theme.color_text_primary_city)
    }

    fun showErrorMessage() {
        // The cast requires this view to be created with an Activity context; any other context
        // causes a ClassCastException.
        val snack = TopSnackBars.show(context as Activity, -3, message)
        snack.show()
    }
}
