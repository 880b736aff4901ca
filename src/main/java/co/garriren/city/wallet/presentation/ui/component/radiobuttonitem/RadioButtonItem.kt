/*
 * A single-line radio button row styled from the current theme. Once it is inflated, it binds its
 * children and sets the button's font, size and colour. It then gives the container a flat
 * divider-coloured shape and gives the row a top-sided theme background wrapped in a ripple. The
 * checked look is only a button tint chosen by setOnCheckedButton, and nothing in this class calls
 * it when the checked state changes.
 */
package co.garriren.city.wallet.presentation.ui.component.radiobuttonitem

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.FrameLayout
import androidx.core.widget.CompoundButtonCompat
import app.locale.ThemeManager
import app.ui.style.UiUtils
import binding.RadioButtonItemBinding

class RadioButtonItem(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * Font and theme are read once at construction, so this view does not pick up a later theme
     * change.
     */
    private var typeface: Typeface = UiUtils.getTypeface(context)
    private val theme = ThemeManager.getTheme()

    lateinit var viewBinding: RadioButtonItemBinding

    override fun onFinishInflate() {
        super.onFinishInflate()

        viewBinding = RadioButtonItemBinding.bind(this)

        // Binding must come first, since both styling steps reach the children through
        // viewBinding.
        applyStyle()
        applyBackground()
    }

    private fun applyBackground() {
        val bg = UiUtils.createCornerShape(
            0, theme.color_background_primary_city,
            UiUtils.sideTop
        )

        background = UiUtils.createRippleBackground(
            theme.color_background_primary_city, bg,
            0
        )
    }

    private fun applyStyle() {
        viewBinding.radioButton.typeface = typeface
        // The size is in dp, so the user's font scale does not change it.
        viewBinding.radioButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        viewBinding.radioButton.maxLines = 1
        viewBinding.radioButton.setSingleLine()
        viewBinding.radioButton.setTextColor(theme.color_text_primary_city)
        viewBinding.radioButton.supportButtonTintList

        val dg = UiUtils.createCornerShape(
            0, theme.color_divider,
            UiUtils.sideAll
        )

        viewBinding.container.background = dg
    }

    fun setOnCheckedButton(isChecked: Boolean) {
        if (isChecked) {
            // Before Lollipop the platform buttonTintList setter does not exist, so the compat
            // helper applies the tint instead.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP)
                CompoundButtonCompat.setButtonTintList(
                    viewBinding.radioButton,
                    ColorStateList.valueOf(theme.color_general)
                )
            else
                viewBinding.radioButton.buttonTintList =
                    ColorStateList.valueOf(theme.color_general)
        } else {
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP)
                CompoundButtonCompat.setButtonTintList(
                    viewBinding.radioButton,
                    ColorStateList.valueOf(theme.color_secondary_card_background_city)
                )
            else
                viewBinding.radioButton.buttonTintList =
                    ColorStateList.valueOf(theme.color_secondary_card_background_city)
        }

    }
}
