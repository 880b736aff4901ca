/*
 * One box of the code row: a label that shows a typed digit, and a divider that shows while the
 * box is empty, as EntryOTP toggles them. Inflation binds the layout and applies the theme
 * colours.
 */
package co.garriren.city.wallet.presentation.ui.component.entryotp

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import app.locale.ThemeManager
import app.ui.style.UiUtils
import binding.EntryOTPChildViewsBinding

class EntryOTPChildViews(context: Context, set: AttributeSet?) : FrameLayout(context, set) {
    lateinit var viewBinding: EntryOTPChildViewsBinding

    fun applyTheme() {
        val theme= ThemeManager.getTheme()
        // Fill and border both use the entry-box colour, matching the drawable EntryOTP rebuilds
        // when it repaints dividers.
        val drawable = UiUtils.createRoundDrawable(
            theme.color_entry_box_city, theme.color_entry_box_city,
            UiUtils.dp1, UiUtils.dp12)
        viewBinding.divider.background = drawable
        viewBinding.label.setTextColor(theme.color_text_primary_city)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        viewBinding= EntryOTPChildViewsBinding.bind(this)
        refresh()
    }

    fun refresh() {
        initListeners()
        applyTheme()
    }

    fun initListeners() {

    }
}
