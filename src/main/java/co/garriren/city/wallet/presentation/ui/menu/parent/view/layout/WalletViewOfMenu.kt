/*
 * A card that styles a wallet balance panel. On inflation it binds the layout and runs bindAll,
 * which applies the typefaces, the balance title, auto-sizing for the amount label and then the
 * theme colors, in that order. Each step is public so it can be rerun, and each needs viewBinding
 * to be bound first.
 */
package co.garriren.city.wallet.presentation.ui.menu.parent.view.layout

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import androidx.core.widget.TextViewCompat
import binding.WalletMenuItemBinding
import co.garriren.city.wallet.presentation.base.utils.Strings
import co.garriren.core.theme.data.`object`.Theme
import com.google.android.material.card.MaterialCardView
import androidx.core.content.ContextCompat
import app.resources.ids.Drawables
import app.locale.ThemeManager
import app.ui.style.UiUtils

class WalletViewOfMenu(
    context: Context,
    attrs: AttributeSet?
) : MaterialCardView(context, attrs) {

    private lateinit var viewBinding: WalletMenuItemBinding
    /**
     * Set only in applyColors; reading it before the first call throws because it is lateinit.
     */
    lateinit var theme: Theme

    override fun onFinishInflate() {
        super.onFinishInflate()
        viewBinding = WalletMenuItemBinding.bind(this)

        bindAll()
    }

    fun bindAll() {
        applyTypefaces()
        setBalanceTitle()
        applyBalanceLayout()
        applyColors()
    }

    fun setBalanceTitle() {
        // label1 carries the fixed balance caption; the other labels get no text here.
        viewBinding.label1.text = Strings.balance
    }

    fun applyBalanceLayout() {
        // Type 1 is TextViewCompat's uniform auto-size; the next call replaces its defaults.
        TextViewCompat.setAutoSizeTextTypeWithDefaults(viewBinding.label3, 1)

        // Sizes step from 12 to 40 dip by 2 (12, 14, …, 40), so label3 shrinks only as far as 12
        // dip to fit.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
            viewBinding.label3,
            12,
            40,
            2,
            TypedValue.COMPLEX_UNIT_DIP
        )

    }

    fun applyColors() {
        // Reread on every call, so rerunning applyColors picks up the current theme.
        theme = ThemeManager.getTheme()
        viewBinding.icon.apply {
            // The icon gets dp20 corners on all sides, while the dash line below uses dp0, which
            // gives square corners in the same border color.
            background = UiUtils.createCornerShape(
                UiUtils.dp20,
                theme.color_entry_box_border_city,
                UiUtils.sideAll
            )
        }

        viewBinding.dashLine.apply {
            background = UiUtils.createCornerShape(
                UiUtils.dp0,
                theme.color_entry_box_border_city,
                UiUtils.sideAll
            )
        }

        viewBinding.icon.setImageDrawable(
            ContextCompat.getDrawable(context, Drawables.ic_wallet)
        )

        viewBinding.label4.setTextColor(theme.color_text_primary_city)
        viewBinding.label1.setTextColor(theme.color_text_primary_city)
        viewBinding.label3.setTextColor(theme.color_text_primary_city)
        viewBinding.label2.setTextColor(theme.color_light_blue_gray_text)

        // subtitle and caption share the same label background.
        viewBinding.subtitle.setBackgroundResource(Drawables.bg_label)
        viewBinding.caption.setBackgroundResource(Drawables.bg_label)
    }

    fun applyTypefaces() {
        viewBinding.label4.setTypeface(UiUtils.getTypeface(context))
        viewBinding.label1.setTypeface(UiUtils.getTypeface(context))
        // label3, the auto-sized amount, is the only bold label; the other three use the same
        // typeface with its normal style.
        viewBinding.label3.setTypeface(UiUtils.getTypeface(context), Typeface.BOLD)
        viewBinding.label2.setTypeface(UiUtils.getTypeface(context))
    }

}
