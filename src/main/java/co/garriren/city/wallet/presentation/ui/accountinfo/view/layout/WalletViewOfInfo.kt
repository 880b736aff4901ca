/*
 * Renders a card that summarises one account's balance. After inflation it binds the children,
 * sets typefaces, the balance label, auto-sizing for the amount text, and theme colours and
 * backgrounds. showExchangedInfo then writes the account name, the blocked-amount line, the amount
 * and its currency. It colours the amount with the theme's error colour when the amount starts
 * with a minus sign, and after the next layout pass it caps the amount's width. applyTheme stores
 * the theme that showExchangedInfo later reads, so that method needs inflation to have finished
 * first.
 */
package co.garriren.city.wallet.presentation.ui.accountinfo.view.layout

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.ViewTreeObserver
import androidx.core.widget.TextViewCompat
import binding.WalletInfoBinding
import co.garriren.city.wallet.presentation.base.utils.Strings
import co.garriren.city.wallet.presentation.model.ExchangedView
import co.garriren.core.theme.data.`object`.Theme
import com.google.android.material.card.MaterialCardView
import androidx.core.content.ContextCompat
import app.factory3.MessageLocalizer
import app.resources.ids.Drawables
import app.ui.style.UiUtils
import app.locale.ThemeManager

class WalletViewOfInfo(
    context: Context,
    attrs: AttributeSet?
): MaterialCardView(
        context,
        attrs,
) {

    private lateinit var viewBinding: WalletInfoBinding
    /**
     * Set by applyTheme during inflation and read by showExchangedInfo to choose the amount's
     * colour.
     */
    private lateinit var theme: Theme

    override fun onFinishInflate() {
        super.onFinishInflate()
        viewBinding = WalletInfoBinding.bind(this)
        init()
    }

    private fun init() {
        applyTypeface()
        bindBalanceLabel()
        setupTextLayout()
        applyTheme()
    }

    private fun bindBalanceLabel() {
        viewBinding.subtitleText.setText(Strings.balance)
    }

    private fun setupTextLayout() {
        TextViewCompat.setAutoSizeTextTypeWithDefaults(
            viewBinding.dateText,
            1,
        )
        // The first call turns on uniform auto-sizing. This call replaces its defaults with a
        // range of 12 to 40 in steps of 2, and the trailing 1 is TypedValue.COMPLEX_UNIT_DIP. As a
        // result, the amount shrinks in 2 dp steps to fit the width it is given.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
            viewBinding.dateText,
            12,
            40,
            2,
            1,
        )
    }

    private fun applyTypeface() {
        viewBinding.statusText.setTypeface(
            UiUtils.getTypeface(getContext())
        )
        viewBinding.subtitleText.setTypeface(
            UiUtils.getTypeface(getContext())
        )
        viewBinding.titleText.setTypeface(
            UiUtils.getTypeface(getContext())
        )
        // dateText holds the amount and is the only view set to bold.
        viewBinding.dateText.setTypeface(
            UiUtils.getTypeface(getContext()),
            Typeface.BOLD
        )
        viewBinding.amountText.setTypeface(
            UiUtils.getTypeface(getContext())
        )
    }

    private fun applyTheme() {
        val theme: Theme = ThemeManager.getTheme()
        // Keeps the theme so showExchangedInfo can pick the amount colour without fetching it
        // again.
        this.theme = theme
        viewBinding.icon.setBackground(
            UiUtils.createCornerShape(
                UiUtils.dp24,
                theme.color_entry_box_border_city,
                UiUtils.sideAll,
            )
        )
        viewBinding.divider.setBackground(
            UiUtils.createCornerShape(
                UiUtils.dp0,
                theme.color_entry_box_border_city,
                UiUtils.sideAll,
            )
        )
        viewBinding.icon.setImageDrawable(
            ContextCompat.getDrawable(getContext(), Drawables.ic_wallet)
        )
        viewBinding.statusText.setTextColor(theme.color_text_primary_city)
        viewBinding.subtitleText.setTextColor(theme.color_text_primary_city)
        viewBinding.titleText.setTextColor(theme.color_text_primary_city)
        viewBinding.amountText.setTextColor(theme.color_light_blue_gray_text)
        viewBinding.noteText.setBackgroundResource(
            Drawables.bg_label
        )
        viewBinding.footerText.setBackgroundResource(
            Drawables.bg_label
        )
    }

    @SuppressLint("SetTextI18n")
    fun showExchangedInfo(exchanged: ExchangedView, accountName: String) {
        // Resets the subtitle to the balance label on every call.
        bindBalanceLabel()
        viewBinding.titleText.setText(accountName)
        // Joins the formatted blocked amount, the localized base currency and the blocked-amount
        // label with single spaces. The lint suppression above covers this concatenation.
        viewBinding.statusText
            .setText(UiUtils.formatNumber(exchanged.blockedAmount) + " " +
                     MessageLocalizer.localizeCurrency(exchanged.baseCurrency) + " " +
                     Strings.blocked_amount)
        viewBinding.dateText.setText(UiUtils.formatNumber(exchanged.someOfAmount))
        viewBinding.amountText.setText(MessageLocalizer.localizeCurrency(exchanged.baseCurrency))
        // With the safe call, a null someOfAmount never equals "-", so it gets the primary colour.
        // A value of "-15.00" starts with "-" and gets color_error.
        if (exchanged.someOfAmount?.substring(0, 1) == "-") {
            viewBinding.dateText.setTextColor(theme.color_error)
        } else {
            viewBinding.dateText.setTextColor(theme.color_text_primary_city)
        }
        // Once laid out, cap the amount's width to the room left beside the currency label
        viewBinding.layout
            .getViewTreeObserver()
            .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Removes itself before doing anything else, so the listener runs once per
                    // showExchangedInfo call. setMaxWidth can trigger another layout pass, which
                    // would otherwise fire it again.
                    viewBinding.layout.getViewTreeObserver().removeOnGlobalLayoutListener(this)
                    // Uses measured widths, so the value is only valid after layout. For example,
                    // a 400 px layout with a 60 px currency label leaves 340 px minus UiUtils.dp80
                    // for the amount.
                    val availableWidth: Int =
                        viewBinding.layout.getMeasuredWidth() - viewBinding.amountText.getMeasuredWidth() -
                                UiUtils.dp80
                    viewBinding.dateText.setMaxWidth(availableWidth)
                }
            })
    }
}
