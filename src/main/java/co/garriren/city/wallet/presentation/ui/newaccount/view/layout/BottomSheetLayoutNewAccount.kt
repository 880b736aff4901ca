/*
 * Lays out the new-account sheet: an account-name field, a currency list and a confirm action.
 * After inflation it binds its views, disables confirm, installs a text watcher and applies texts,
 * typefaces and colors. setCurrencies then fills the list and records the currency picked.
 * setListener wires the button so it hands the typed name and the chosen currency to a callback.
 * Confirm is enabled only while a currency is picked and the name is non-empty, and both the text
 * watcher and the selection listener re-check this. Both public methods read the lateinit binding,
 * so inflation must finish first.
 */
package co.garriren.city.wallet.presentation.ui.newaccount.view.layout

import android.content.Context
import android.graphics.Typeface
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import app.locale.ThemeManager
import binding.NewAccountBinding
import app.currency.CurrencyCallback
import co.garriren.city.wallet.presentation.base.utils.Strings
import co.garriren.city.wallet.presentation.model.CurrencyView
import currency.CurrencyAdapter
import app.resources.ids.ResourceIds
import app.ui.style.UiUtils

class BottomSheetLayoutNewAccount(context: Context, attrs: AttributeSet?) : NestedScrollView(context, attrs) {
    private var currencies: List<CurrencyView>? = null
    private var adapter: CurrencyAdapter? = null
    private lateinit var viewBinding: NewAccountBinding
    /**
     * Set to true on the first pick and never set back to false in this view, not even by a later
     * setCurrencies call.
     */
    private var hasSelectedCurrency = false
    private var selectedCurrency: CurrencyView? = null
    private var typeface: Typeface? = UiUtils.getTypeface(getContext())
    private fun initViews() {
        // Runs first, so confirm starts disabled before any text or selection exists.
        disableConfirm()
        addTextWatcher()
        applyTypefaces()
        setTexts()
        applyColors()
    }

    private fun setTexts() {
        viewBinding.subtitle.setText(Strings.create_new_account)
        viewBinding.title.setText(Strings.select_currency)
        viewBinding.header.label.setText(Strings.account_name)
        viewBinding.header.editText.setHint("")
        viewBinding.actions.label.setText(Strings.confirm)
    }

    private fun addTextWatcher() {
        viewBinding.header.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {
            }

            override fun onTextChanged(s: CharSequence, i: Int, i2: Int, i3: Int) {
                // Every edit re-checks confirm, so deleting the whole name disables it again.
                updateConfirmState()
            }

            override fun afterTextChanged(editable: Editable?) {
            }
        })
    }

    private fun applyColors() {
        val theme = ThemeManager.getTheme()
        viewBinding.container.background = UiUtils.createCornerShape(
            resources.getDimension(ResourceIds.cornerRadius).toInt(), theme.color_background_primary_city, UiUtils.sideTop
        )
        viewBinding.divider.background = UiUtils.createCornerShape(UiUtils.dp2, theme.color_background_secondary_city, UiUtils.sideAll)

        viewBinding.subtitle.setTextColor(theme.color_text_primary_city)
        viewBinding.title.setTextColor(theme.color_text_primary_city)
    }

    private fun applyTypefaces() {
        viewBinding.subtitle.typeface = typeface
        viewBinding.title.typeface = typeface
    }

    private fun updateConfirmState() {
        // Example: with a currency picked and the name "Main", confirm is enabled at full opacity.
        // With an empty name or no pick, it is disabled at 0.8 opacity.
        if (hasSelectedCurrency && viewBinding.header.editText.text.toString().isNotEmpty()) {
            viewBinding.actions.root.isEnabled = true
            viewBinding.actions.root.alpha = 1f
        } else {
            viewBinding.actions.root.isEnabled = false
            viewBinding.actions.root.alpha = 0.8f
        }
    }

    private fun disableConfirm() {
        viewBinding.actions.root.isEnabled = false
        viewBinding.actions.root.alpha = 0.8f
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        viewBinding = NewAccountBinding.bind(this)

        initViews()
    }

    fun setCurrencies(list: List<CurrencyView>) {
        this.currencies = list
        // Removing the item animator means rows are redrawn without change animations when the
        // selection moves.
        viewBinding.list.itemAnimator = null
        viewBinding.list.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        // Clears the previous adapter, if there is one, before the new adapter replaces it.
        adapter?.clear()
        @Suppress("UNCHECKED_CAST")
        adapter = CurrencyAdapter(list as MutableList<CurrencyView>)
        adapter!!.setListener(object : CurrencyAdapter.OnCurrencySelectedListener {
            override fun onCurrencySelected(currency: CurrencyView) {
                // Records the pick, passes it to the adapter as the base currency, then re-checks
                // confirm, since the name may already be filled in.
                hasSelectedCurrency = true
                selectedCurrency = currency
                adapter?.setBaseCurrency(selectedCurrency!!)
                updateConfirmState()
            }
        })
        viewBinding.list.adapter = adapter
    }

    fun setListener(listener: CurrencyCallback?) {
        // Replaces any earlier click listener. The callback receives the raw text of the name
        // field along with the chosen currency.
        viewBinding.actions.button.setOnClickListener(View.OnClickListener { v: View? ->
            // Taps before any currency has been chosen are ignored.
            val currency = selectedCurrency ?: return@OnClickListener
            // Progress is switched on before the callback runs.
            viewBinding.actions.button.setProgress(true)
            listener?.onCurrencyChanged(
                viewBinding.header.editText.text.toString(),
                currency
            )
        })
    }
}
