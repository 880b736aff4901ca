/*
 * Compound view that, once inflated, binds its children and styles them: the icon mirrors for
 * right-to-left layouts, the status, title and amount texts share one typeface, and their colors
 * come from the theme and a color resource. Every method needs onFinishInflate to have run first,
 * as viewBinding is lateinit.
 */
package co.garriren.city.wallet.presentation.ui.component.in_cash

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import app.locale.ThemeManager
import app.resources.ids.AttrRes
import androidx.core.content.ContextCompat
import app.ui.style.UiUtils
import binding.InCashViewBinding
import co.garriren.core.theme.data.`object`.Theme

class InCashView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
        
    /**
     * Reassigned from ThemeManager on every applyColors call, so it holds the theme current at
     * inflation.
     */
    lateinit var theme: Theme
    private var textColor = 0

    private lateinit var viewBinding: InCashViewBinding

    private fun updateAll() {
        updateLayoutDirection()
        applyTypefaces()
        applyColors()
    }

    // Mirrors the icon horizontally for right-to-left layouts
    private fun updateLayoutDirection() {
        if (UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            viewBinding.icon.scaleX = -1f
        } else {
            viewBinding.icon.scaleX = 1f
        }
    }

    private fun applyColors() {
        theme = ThemeManager.getTheme()
        // Only statusView takes its color from a resource; amountView and titleView use fields of
        // the theme object.
        textColor = ContextCompat.getColor(context, AttrRes.titleColor)

        viewBinding.statusView.setTextColor(textColor)
        viewBinding.amountView.setTextColor(theme.color_general)
        viewBinding.titleView.setTextColor(theme.color_text_primary_city)
    }

    private fun applyTypefaces() {
        viewBinding.statusView.typeface = UiUtils.getTypeface(context)
        viewBinding.titleView.typeface = UiUtils.getTypeface(context)
        viewBinding.amountView.typeface = UiUtils.getTypeface(context)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        viewBinding = InCashViewBinding.bind(this)

        updateAll()
    }

    fun setDescription(description: String?) {
        viewBinding.titleView.text = description
    }

    /**
     * Despite the names, setSwitchText fills amountView and setTitle fills statusView, while
     * setDescription fills titleView.
     */
    fun setSwitchText(txt: String) {
        viewBinding.amountView.text = txt
    }

    fun setTitle(title: String) {
        viewBinding.statusView.text = title
    }

}
