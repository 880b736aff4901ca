/*
 * Shows one currency as a card, with a localized code as the title, a localized symbol as the
 * subtitle and a background color chosen by the currency code. Once inflation finishes, the view
 * binds its children and runs refresh, which sets the typeface, turns on compat padding only below
 * Lollipop and paints the theme colors. After that, setData and setCurrentCurrency restyle the
 * card for each item. All three public methods read the lateinit binding, so none may run before
 * onFinishInflate.
 */
package co.garriren.city.wallet.presentation.ui.newaccount.view.item

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.util.AttributeSet
import app.locale.ThemeManager
import binding.CurrencyItemViewBinding
import co.garriren.city.wallet.presentation.model.CurrencyView
import com.google.android.material.card.MaterialCardView
import app.factory3.CurrencyCodes
import app.factory3.MessageLocalizer
import app.ui.style.UiUtils

class CurrencyItemView(context: Context?, attrs: AttributeSet?) :
    MaterialCardView(context!!, attrs) {
    private lateinit var viewBinding: CurrencyItemViewBinding
    /**
     * Holds the last color chosen by setData. It starts as the theme's primary color and keeps its
     * old value when a later item has no code.
     */
    private var cardColor = ThemeManager.getTheme().color_primary_city
    /**
     * Resolved once when the view is built; every refresh reuses this same value.
     */
    private var typeface: Typeface? = UiUtils.getTypeface(getContext())

    /**
     * Also runs from onFinishInflate. Because applyThemeColors resets the inner card to the
     * primary color, calling this after setData drops the per-currency color until setData runs
     * again.
     */
    fun refresh() {
        applyTypeface()
        applyCompatPadding()
        applyThemeColors()
    }

    private fun applyThemeColors() {
        val theme = ThemeManager.getTheme()

        // The view's current background is passed in, so the ripple is built around whatever was
        // there before.
        background = UiUtils.createRippleBackground(
            theme.color_background_primary_city,
            background,
            UiUtils.dp10
        )
        viewBinding.card.setCardBackgroundColor(theme.color_primary_city)
        viewBinding.divider.background =
            UiUtils.createRoundDrawable(
                theme.color_entry_box_city,
                theme.color_entry_box_border_city,
                UiUtils.dp1,
                UiUtils.dp10
            )
    }

    private fun applyTypeface() {
        viewBinding.title.typeface = typeface
        viewBinding.subtitle.typeface = typeface
    }

    private fun applyCompatPadding() {
        val version = Build.VERSION.SDK_INT
        // The flag is true only on API levels below 21 and is set on both the outer card and the
        // inner card.
        setUseCompatPadding(version < Build.VERSION_CODES.LOLLIPOP)
        viewBinding.card.setUseCompatPadding(version < Build.VERSION_CODES.LOLLIPOP)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        viewBinding = CurrencyItemViewBinding.bind(this)
        refresh()
    }

    fun setCurrentCurrency(isCurrent: Boolean) {
        val theme = ThemeManager.getTheme()

        // The current currency gets a divider filled with the primary color and bordered with the
        // dark primary color. Any other currency gets the same entry-box drawable that
        // applyThemeColors uses.
        if (isCurrent) {
            viewBinding.divider.background =
                UiUtils.createRoundDrawable(
                    theme.color_primary_city,
                    theme.color_primary_dark,
                    UiUtils.dp1,
                    UiUtils.dp10
                )
        } else {
            viewBinding.divider.background =
                UiUtils.createRoundDrawable(
                    theme.color_entry_box_city,
                    theme.color_entry_box_border_city,
                    UiUtils.dp1,
                    UiUtils.dp10
                )
        }
    }

    fun setData(currency: CurrencyView?) {
        viewBinding.title.text = MessageLocalizer.localizeCurrency(
            currency?.iso
        )
        viewBinding.subtitle.text = MessageLocalizer.localizeCurrency(
            currency?.symbol
        )

        val theme = ThemeManager.getTheme()
        // With a null currency or a null code, cardColor is left as it was, so a reused view keeps
        // the previous item's color.
        if (currency?.iso != null) {

            // For example, a code equal to CurrencyCodes.usdCode selects the USD background, and a
            // code matching none of the four listed codes falls back to the primary color.
            cardColor =
                if (currency.iso == CurrencyCodes.irtCode) theme.color_currency_irt_background else if (currency.iso == CurrencyCodes.irrCode) theme.color_currency_irr_background else if ((currency.iso == CurrencyCodes.usdCode)) theme.color_currency_usd_background else if (currency.iso == CurrencyCodes.iqdCode) theme.color_currency_iqd_background else theme.color_primary_city
        }
        viewBinding.card.setCardBackgroundColor(cardColor)
    }
}
