/*
 * Shows a wallet balance as a themed card with a fixed label, an auto-sized amount and a currency
 * name. onFinishInflate runs setupViews once: it sets the layout direction from the locale first,
 * then applies padding, typefaces, text sizing, the label text and colours. Every step looks its
 * views up by ModuleIds, so the inflated layout must contain those ids. setAmount then fills in
 * the amount and currency, or falls back to placeholders when there is no balance.
 */
package co.garriren.city.presentation.base.view.cards

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.widget.TextViewCompat
import app.locale.ThemeManager
import co.garriren.city.presentation.base.res.Strings
import currency2.CurrencyLocalizer
import ids.ModuleIds
import app.ui.style.UiUtils
import wallet.WalletData as AmountModel

class WalletCard @kotlin.jvm.JvmOverloads constructor(context: Context, attrs: AttributeSet?) : CardView(context, attrs) {

    fun setupViews() {
        setupCard()
        applyCompatPadding()
        applyTypeface()
        applyTextStyles()
        bindBalanceLabel()
        applyTheme()
    }

    fun bindBalanceLabel() {
        findViewById<TextView>(ModuleIds.balanceLabel).text = Strings.balance
    }

    fun applyTextStyles() {
        findViewById<TextView>(ModuleIds.balanceAmount).apply {
            TextViewCompat.setAutoSizeTextTypeWithDefaults(this, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)
            // The amount text shrinks from 24 dip down to 10 dip in 2 dip steps to fit its bounds.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this, 10, 24, 2, TypedValue.COMPLEX_UNIT_DIP)
        }
    }

    fun applyTheme() {
        val theme = ThemeManager.getTheme()
        setCardBackgroundColor(theme.color_primary_card_background_city)

        findViewById<TextView>(ModuleIds.balanceLabel).setTextColor(theme.color_text_primary_city)
        findViewById<TextView>(ModuleIds.balanceAmount).setTextColor(theme.color_text_primary_city)
        findViewById<TextView>(ModuleIds.balanceCurrency).setTextColor(theme.color_text_secondary_city)
    }

    fun applyTypeface() {
        val typeface = UiUtils.getTypeface(context)

        findViewById<TextView>(ModuleIds.balanceLabel).setTypeface(typeface)
        findViewById<TextView>(ModuleIds.balanceAmount).setTypeface(typeface, Typeface.BOLD)
        findViewById<TextView>(ModuleIds.balanceCurrency).setTypeface(typeface)
    }

    fun applyCompatPadding() {
        useCompatPadding = Build.VERSION.SDK_INT < 21
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        setupViews()
    }

    fun setupCard() {
        UiUtils.setLayoutDirectionByLocale(this)
    }

    fun setAmount(amountModel: AmountModel?) {
        // A null model and a null balance both reach showEmptyAmount; the let block ends in an
        // assignment, which yields Unit, so the elvis does not fire when a balance is present.
        amountModel?.balance?.let {
            findViewById<TextView>(ModuleIds.balanceAmount).text = UiUtils.formatNumber(it.amount)
            findViewById<TextView>(ModuleIds.balanceCurrency).text = CurrencyLocalizer.translateCurrency(it.currency)
        } ?: showEmptyAmount()
    }

    fun showEmptyAmount() {
        // A dash stands in for the number and the currency is blanked, so no stale currency sits
        // beside the dash.
        findViewById<TextView>(ModuleIds.balanceAmount).text = "-"
        findViewById<TextView>(ModuleIds.balanceCurrency).setText("")
    }
}
