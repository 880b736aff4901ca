/*
 * Selectable button with an icon and a label on a rounded, bordered background. After inflation it
 * binds its children, sets the label typeface and applies theme colors; setSelectedButton later
 * toggles between a highlighted and a normal look. All public setters need that binding to exist.
 */
package co.garriren.city.wallet.presentation.ui.component.payviabutton

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import app.locale.ThemeManager
import app.ui.style.UiUtils
import binding.PayViaButtonBinding

class PayViaButton(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {

    private lateinit var viewBinding: PayViaButtonBinding

    private fun applyStyles() {
        applyTypeface()
        applyColors()
    }

    private fun applyColors() {
        val theme = ThemeManager.getTheme()

        // root is the view passed to bind, so this sets the button's own background.
        viewBinding.root.background = UiUtils.createRoundDrawable(
            theme.color_background_primary_city,
            theme.color_entry_box_border_city,
            UiUtils.dp1,
            UiUtils.itemCornerRadius
        )
        viewBinding.label.setTextColor(theme.color_text_primary_city)
    }

    private fun applyTypeface() {
        viewBinding.label.typeface = UiUtils.getTypeface(context)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        viewBinding = PayViaButtonBinding.bind(this)

        applyStyles()
    }

    fun setIcon(icon: Int) {
        viewBinding.icon.setImageResource(icon)
    }

    fun setSelectedButton(selected: Boolean) {
        val theme = ThemeManager.getTheme()

        // Selected swaps the border and label color to color_primary_city while keeping the
        // background fill.
        if (selected) {
            viewBinding.label.setTextColor(theme.color_primary_city)
            viewBinding.root.background = UiUtils.createRoundDrawable(
                theme.color_background_primary_city,
                theme.color_primary_city,
                UiUtils.dp1,
                UiUtils.itemCornerRadius
            )
        } else {
            // The unselected branch rebuilds exactly the drawable and label color set by
            // applyColors, so deselecting restores the inflated look.
            viewBinding.label.setTextColor(theme.color_text_primary_city)
            viewBinding.root.background =
                UiUtils.createRoundDrawable(
                    theme.color_background_primary_city,
                    theme.color_entry_box_border_city,
                    UiUtils.dp1,
                    UiUtils.itemCornerRadius
                )
        }
    }

    fun setTitle(title: String) {
        viewBinding.label.text = title
    }
}
