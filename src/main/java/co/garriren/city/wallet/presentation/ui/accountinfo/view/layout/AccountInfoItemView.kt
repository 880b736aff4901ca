/*
 * A compound row view that binds its children once inflation finishes and styles them from the
 * current theme. The typeface is loaded once in the constructor. The binding exists only after
 * onFinishInflate, so setIcon and applyTheme fail with UninitializedPropertyAccessException before
 * then.
 */
package co.garriren.city.wallet.presentation.ui.accountinfo.view.layout

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.FrameLayout
import binding.AccountInfoItemViewBinding
import co.garriren.core.theme.data.`object`.Theme
import app.ui.style.UiUtils
import app.locale.ThemeManager

class AccountInfoItemView : FrameLayout
{
    private val typeface: Typeface

    constructor(context: Context, att: AttributeSet?) : super(context, att)
    {
        this.typeface = UiUtils.getTypeface(getContext())
    }

    lateinit var viewBinding: AccountInfoItemViewBinding
    // Reads the theme at call time, so calling it again restyles the row with the current colors.
    fun applyTheme()
    {
        val t: Theme = ThemeManager.getTheme()
        // A ripple over a shape rounded by 10dp on the top corners.
        this.background = UiUtils.createRippleBackground(
                t.color_background_primary_city,
                UiUtils.createCornerShape(
                        UiUtils.dp10,
                        t.color_background_primary_city,
                        UiUtils.sideTop),
                UiUtils.dp10)
        viewBinding.subtitle.typeface = typeface
        viewBinding.subtitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
        viewBinding.subtitle.setIncludeFontPadding(false)
        viewBinding.subtitle.setMaxLines(1)
        viewBinding.subtitle.setSingleLine()
        viewBinding.subtitle.setTextColor(t.color_blue_gray_text)
        viewBinding.title.typeface = typeface
        viewBinding.title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        viewBinding.title.setIncludeFontPadding(false)
        viewBinding.title.setMaxLines(1)
        viewBinding.title.setSingleLine()
        viewBinding.title.setTextColor(t.color_light_blue_gray_text)
        viewBinding.divider.background = UiUtils.createCornerShape(0, t.color_divider, UiUtils.sideAll)
    }

    override fun onFinishInflate()
    {
        super.onFinishInflate()
        // Must precede applyTheme, which reads every child through this binding.
        viewBinding = AccountInfoItemViewBinding.bind(this)
        applyTheme()
    }

    fun setIcon(res: Int)
    {
        viewBinding.icon.setImageResource(res)
    }

}
