/*
 * Builds the increase-balance screen as a custom FrameLayout over a generated binding, with an
 * online amount section (numpad field plus horizontal suggested-amount list) and a QR/charge-code
 * entry section. The host calls setAdapter, then setListener, then setIncreaseBalanceMethods.
 * setIncreaseBalanceMethods picks which section is shown. The selectedTab field (0 for online, 1
 * for qr) ties together which section is visible, which field validateInput checks, and which
 * method string onPayClick sends to the listener.
 */
package co.garriren.city.wallet.presentation.ui.increasebalance.view.layout

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import binding.IncreaseBalanceBinding
import co.garriren.city.wallet.presentation.base.utils.Strings
import co.garriren.city.wallet.presentation.model.CreditAccountView
import com.google.android.material.tabs.TabLayout
import ui.inputfield.EditTextListener
import app.factory3.MessageLocalizer
import listener.IncreaseBalanceListener
import res.Colors
import app.resources.ids.Drawables
import res.IntegerIds
import app.ui.interpolators.TopSnackBars
import app.suggest2.SuggestAmountAdapter
import app.locale.ThemeManager
import app.ui.style.UiUtils

class FragmentIncreaseBalanceLayout(context: Context, attr: AttributeSet?): FrameLayout(context, attr) {
    private lateinit var viewBinding: IncreaseBalanceBinding

    private var listener: IncreaseBalanceListener? = null
    private var adapter: SuggestAmountAdapter? = null

    private var originCreditAccount: CreditAccountView? = null
    /**
     * Either 0 for the online amount section or 1 for the charge-code section; validateInput and
     * onPayClick both branch on it.
     */
    private var selectedTab = 0
    /**
     * Counts text-change callbacks that should not clear the suggestion selection. Choosing a
     * suggestion sets it to 1; the next onTextChanged only decrements it, and later edits with it
     * at 0 reset the adapter's selection.
     */
    private var suggestionIndex = 0
    private var iconColor: Int = 0

    private var paymentMethods: List<String>? = mutableListOf()
    /**
     * Holds the message for the tab last checked by validateInput, so showErrorDialog must run
     * after validateInput.
     */
    private var errorMessage = ""

    /**
     * The binding is created here, after the child views exist; every other method reads
     * viewBinding and needs onFinishInflate to have run first.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        viewBinding = IncreaseBalanceBinding.bind(this)

        initViews()
    }

    private fun initViews() {
        setLabels()
        setupInputFilters()
        applyTheme()
    }

    /**
     * Both fields start limited to six characters, and the amount field to whole numbers;
     * setAdapter later replaces the decimal limit with the currency's own.
     */
    private fun setupInputFilters() {
        viewBinding.includeSuggestAmount.root.setMaxDigits(6)

        viewBinding.includeEntryBoxWallet.root.setMaxLength(6)
        viewBinding.includeSuggestAmount.root.setMaxDecimalPoint(0)
    }

    fun hideKeyboard() {
        UiUtils.hideKeyboard(context)
        viewBinding.includeEntryBoxWallet.input.clearFocus()
        viewBinding.includeSuggestAmount.input.clearFocus()
    }

    /**
     * The pay button is re-enabled and made fully opaque on every check, undoing any disabling
     * from setProgressBarVisibility. Only the field of the active tab is checked.
     */
    private fun validateInput(): Boolean {
        var isValid = false

        viewBinding.actions.root.isEnabled = true
        viewBinding.actions.root.alpha = 1F

        if (selectedTab == 0) {
            // Rejects blank text and text whose trimmed value is numerically zero.
            val amountText = viewBinding.includeSuggestAmount.root.getText().trim()
            // For example, "250" gives signum 1 and is valid, while "0.00" gives signum 0 and is
            // rejected.
            isValid = amountText.isNotEmpty() && amountText.toString().toBigDecimalOrNull()?.signum() != 0
            errorMessage = Strings.enter_your_amount
        }
        else {
            isValid = viewBinding.includeEntryBoxWallet.root.getText().trim().isNotEmpty()
            errorMessage = Strings.enter_charge_code
        }

        return isValid
    }

    /**
     * The online branch opens the numpad on the amount field, and the other branch focuses the
     * charge-code input. Either way the charge-code input accepts digits with a decimal flag.
     */
    private fun setInputMode(isOnline: Boolean) {
        viewBinding.includeEntryBoxWallet.input.setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)

        if (isOnline) {
            viewBinding.includeSuggestAmount.root.showNumpad()
            UiUtils.showKeyboard(context, viewBinding.includeSuggestAmount.input)

            viewBinding.includeSuggestAmount.root.setBorderForBoxEditText(true)

        } else {
            viewBinding.includeEntryBoxWallet.input.requestFocus()
            UiUtils.showKeyboard(context, viewBinding.includeEntryBoxWallet.input)

            viewBinding.includeEntryBoxWallet.root.applyFocusBackground(true)
        }
    }

    private fun setLabels() {
        viewBinding.loading.root.setTitle(Strings.increase_balance)
        viewBinding.includeSuggestAmount.root.setTitle(Strings.your_amount)
        viewBinding.includeSuggestAmount.root.setHint(Strings.enter_your_amount)
        viewBinding.includeEntryBoxWallet.root.setTitle(Strings.card_charge_code)
        viewBinding.includeEntryBoxWallet.root.setHint(Strings.enter_charge_code)
        viewBinding.actions.root.setTitle(Strings.pay)
    }

    @SuppressLint("SetTextI18n")
    private fun setOriginCreditAccount(originCreditAccount: CreditAccountView?) {
        this.originCreditAccount = originCreditAccount

        originCreditAccount?.title?.let { viewBinding.toolbar.root.setTitle(it) }
        viewBinding.toolbar.root.setValue(UiUtils.formatNumber(this.originCreditAccount?.amount.toString()))
        viewBinding.toolbar.root.setCurrency(MessageLocalizer.localizeCurrency(this.originCreditAccount?.currency.toString()))
        viewBinding.includeSuggestAmount.root.setInsideTextTitle(this.originCreditAccount?.currencyName)
    }

    /**
     * Must run before setListener, which dereferences adapter with !!. If the currency reports
     * decimal points, for example 2, the amount field then allows two decimals instead of the zero
     * set at inflate.
     */
    fun setAdapter(originCreditAccount: CreditAccountView?) {
        setOriginCreditAccount(originCreditAccount)

        originCreditAccount?.getCurrencyByIso()?.decimalPoints?.let {
            viewBinding.includeSuggestAmount.root.setMaxDecimalPoint(it.toInt())
        }
        viewBinding.includeSuggestAmount.root.setInsideTextTitle(originCreditAccount?.currencyName)

        val recycler = viewBinding.recycler
        val data = originCreditAccount?.getAccountSuggestedAmounts()
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        viewBinding.recycler.layoutManager = layoutManager
        // With no item animator, selection changes in the suggestion list redraw without change
        // animations.
        viewBinding.recycler.itemAnimator = null

        adapter = SuggestAmountAdapter(data, originCreditAccount?.currencyName)
        adapter?.refresh()

        recycler.adapter = adapter
    }

    /**
     * The charge-code container is hidden first, and only the tabs for the listed methods get
     * labels.
     */
    fun setIncreaseBalanceMethods(methods: List<String>?) {
        setViewState(viewBinding.includeEntryBoxWallet.container, false)

        if (!methods.isNullOrEmpty()) {
            methods.forEach {
                when (it) {
                    "online" -> viewBinding.pinInput.root.setOnlineTabText(Strings.payment_method_online)
                    "qr" -> viewBinding.pinInput.root.setQrTabText(Strings.payment_method_qr)
                }
            }

            // A single method hides the tab bar. For example, with ["online"] this branch shows
            // the charge-code section, but the online check below then sets tab 0 and shows the
            // numpad section, so the online section is what finally appears.
            if (methods.size <= 1) {
                viewBinding.pinInput.root.visibility = View.GONE
                setSectionsEnabled(false, true)
                setInputMode(false)
            } else {
                setInputMode(true)
                viewBinding.pinInput.root.visibility = View.VISIBLE
            }
        }

        paymentMethods = methods

        // A null or empty list skips the block above and lands here in the qr branch, with
        // selectedTab 1.
        if ((methods?.contains("online") == true)) {
            selectedTab = 0
            setSectionsEnabled(true, false)
            // The scroll and numpad are deferred by the integer resource time so the section
            // change is laid out before scrolling to the bottom.
            Handler(Looper.getMainLooper()).postDelayed({
                viewBinding.scrollView.fullScroll(View.FOCUS_DOWN)
                viewBinding.includeSuggestAmount.root.showNumpad()
            }, resources.getInteger(IntegerIds.time).toLong())

            viewBinding.pinInput.root.setSelectedTabColor(0)
        } else {
            selectedTab = 1
            setSectionsEnabled(false, true)
            Handler(Looper.getMainLooper()).postDelayed({
                viewBinding.scrollView.fullScroll(View.FOCUS_DOWN)
                viewBinding.includeEntryBoxWallet.input.requestFocus()
            }, resources.getInteger(IntegerIds.time).toLong())

            viewBinding.pinInput.root.setSelectedTabColor(1)
        }
    }

    private fun onNavigationClick(view: View?) {
        hideKeyboard()
        listener?.onBackClick()
    }

    /**
     * Runs on focus changes of the charge-code input; the outline follows focus in both
     * directions.
     */
    private fun onAmountFocusChanged(view: View?, hasFocus: Boolean) {
        if (hasFocus) {
            // The listener removes itself after its first layout pass, so each focus gain scrolls
            // down once after the resulting relayout, not on every later layout.
            viewTreeObserver.addOnGlobalLayoutListener(object: ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    viewBinding.scrollView.fullScroll(View.FOCUS_DOWN)
                    viewBinding.includeEntryBoxWallet.input.requestFocus()
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })
        }
        viewBinding.includeEntryBoxWallet.root.applyFocusBackground(hasFocus)
    }

    private fun onCancelClick(view: View?) {
        listener?.onQrCodeClick()
    }

    /**
     * Nothing is sent when no listener is set; tab 0 submits the amount text with "online" and tab
     * 1 the charge-code text with "qr".
     */
    private fun onPayClick(view: View?) {
        if (validateInput()) {
            if (listener != null) {
                hideKeyboard()
                if (selectedTab == 0) {
                    listener?.onAmountSubmit(viewBinding.includeSuggestAmount.root.getText(), "online")

                } else if (selectedTab == 1) {
                    listener?.onAmountSubmit(viewBinding.includeEntryBoxWallet.root.getText(), "qr")
                }
            }

        } else {
            showErrorDialog()
        }
    }

    private fun showErrorDialog() {
        // The -3 argument is passed through to TopSnackBars unchanged, and the context is cast to
        // Activity for it.
        TopSnackBars.show(context as Activity?, -3, errorMessage).show()
    }

    /**
     * Besides storing the listener, this wires every click, tab, focus and text callback. It is
     * meant to be called once, because each call adds another tab listener.
     */
    fun setListener(listener: IncreaseBalanceListener?) {
        this.listener = listener

        viewBinding.loading.backIcon.setOnClickListener(::onNavigationClick)
        viewBinding.pinInput.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Switches between the online amount section and the charge code section
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (selectedTab != 0) {
                    selectedTab = 0
                    setSectionsEnabled(true, false)
                    viewBinding.includeSuggestAmount.root.showNumpad()
                    viewBinding.recycler.visibility = View.VISIBLE

                    viewBinding.pinInput.root.setSelectedTabColor(0)
                    viewBinding.pinInput.root.setUnSelectedTabColor(1)
                } else if (selectedTab != 1) {
                    selectedTab = 1
                    setSectionsEnabled(false, true)
                    viewBinding.includeEntryBoxWallet.input.requestFocus()
                    viewBinding.recycler.visibility = View.GONE

                    viewBinding.pinInput.root.setSelectedTabColor(1)
                    viewBinding.pinInput.root.setUnSelectedTabColor(0)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
        // Throws if setAdapter has not been called yet, since adapter is still null.
        adapter!!.setListener(object : SuggestAmountAdapter.OnAmountSelectedListener {
            override fun onAmountSelected(amount: String) {
                suggestionIndex = 1

                viewBinding.includeSuggestAmount.root.setText(amount)
            }
        })

        viewBinding.includeSuggestAmount.root.setListener(object : EditTextListener {
            override fun onFocusChanged(hasFocus: Boolean) {
                if (hasFocus) {
                    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            viewBinding.scrollView.fullScroll(View.FOCUS_DOWN)
                            viewBinding.includeSuggestAmount.input.requestFocus()
                            viewTreeObserver.removeOnGlobalLayoutListener(this)
                        }
                    })
                }
                viewBinding.includeSuggestAmount.root.setBorderForBoxEditText(hasFocus)
            }

            override fun onInsideImageClick() {

            }

            // For example, after choosing a suggestion the counter is 1; the next change drops it
            // to 0 without clearing, and a following manual edit clears the highlighted
            // suggestion. The final else resets a negative count to 0.
            override fun onTextChanged(text: String?) {
                if (suggestionIndex == 0) {
                    if (adapter != null) {
                        adapter!!.resetSelection()
                    }
                } else if (suggestionIndex > 0) {
                    --suggestionIndex
                } else {
                    suggestionIndex = 0
                }
            }
        })

        viewBinding.includeEntryBoxWallet.input.onFocusChangeListener = View.OnFocusChangeListener { view: View?, hasFocus: Boolean ->
            this.onAmountFocusChanged(
                view,
                hasFocus
            )
        }
        viewBinding.includeEntryBoxWallet.input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        // Tapping the charge-code card asks the listener for a QR scan; the result is expected
        // back through setQrCode.
        viewBinding.includeEntryBoxWallet.card.setOnClickListener(::onCancelClick)

        viewBinding.actions.root.setOnClickListener { view -> onPayClick(view) }
    }

    /**
     * While loading, the pay button shows progress and ignores clicks; validateInput re-enables it
     * on the next check.
     */
    fun setProgressBarVisibility(isLoading: Boolean) {
        viewBinding.actions.root.setProgress(isLoading)
        viewBinding.actions.root.isEnabled = !isLoading
    }

    fun setQrCode(qrCode: String?) {
        viewBinding.includeEntryBoxWallet.root.setText(qrCode)
    }

    /**
     * The recycler follows the amount field, so suggestions are shown only in the online section.
     */
    private fun setSectionsEnabled(enableNumpad: Boolean, enableTextInput: Boolean) {
        setViewState(viewBinding.includeSuggestAmount.root, enableNumpad)
        setViewState(viewBinding.recycler, enableNumpad)
        setViewState(viewBinding.includeEntryBoxWallet.root, enableTextInput)
    }

    /**
     * Runs at inflate time, when adapter is still null, and can be called again later; then the
     * refresh re-renders the suggestions.
     */
    fun applyTheme() {
        val theme = ThemeManager.getTheme()
        iconColor = ContextCompat.getColor(context, Colors.iconColor)

        viewBinding.container.background = UiUtils.createCornerShape(UiUtils.dp0, theme.color_background_primary_city, UiUtils.sideAll)

        viewBinding.toolbar.root.applyCardBackground(iconColor, iconColor)
        viewBinding.toolbar.root.setIcon(Drawables.iconBalance)
        viewBinding.toolbar.root.setTextColor(theme.color_text_primary_city)
        viewBinding.toolbar.root.setTextColor(theme.color_text_primary_city)
        viewBinding.toolbar.root.setTextColor(theme.color_text_primary_city)

        adapter?.refresh()

        viewBinding.includeEntryBoxWallet.iconStart.setImageResource(Drawables.iconCard)
    }

    /**
     * Enabled views are also made visible and disabled ones GONE, so a hidden section takes no
     * layout space. A null view throws.
     */
    private fun setViewState(view: View?, isEnabled: Boolean) {
        view!!.isEnabled = isEnabled
        view.visibility = if (isEnabled) View.VISIBLE else View.GONE
    }
}
