/*
 * Styles one row of the password-lock settings screen. onFinishInflate binds the child views and
 * then calls applyTheme. applyTheme reads the current ThemeManager theme and applies it to the row
 * background, the two texts, the divider, the icon and the switch. applyTheme is public, so it can
 * repaint the row later, but only once inflation has set viewBinding.
 */
package co.garriren.city.wallet.presentation.ui.menu.children.password.view.item

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import binding.PasswordLockItemViewBinding
import app.ui.style.UiUtils
import app.locale.ThemeManager

class PasswordLockItemView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * Set in onFinishInflate; calling applyTheme before that throws because the property is
     * lateinit.
     */
    private lateinit var viewBinding: PasswordLockItemViewBinding


    /**
     * Resolved once at construction, so every later applyTheme call reuses this typeface.
     */
    private var typeface = UiUtils.getTypeface(context)

    fun applyTheme() {

        val theme = ThemeManager.getTheme()
        val bg = UiUtils.createCornerShape(
            UiUtils.dp10,
            theme.color_background_primary_city,
            UiUtils.sideTop
        )
        // The ripple wraps bg, which is rounded on its top side only, so presses stay inside the
        // same outline.
        background = UiUtils.createRippleBackground(
            theme.color_background_primary_city,
            bg,
            UiUtils.dp10
        )

        viewBinding.subtitleText.run {
            setTypeface(typeface)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
            includeFontPadding = false
            maxLines = 1
            setSingleLine()
            setTextColor(theme.color_blue_gray_text)
        }

        viewBinding.titleText.run {
            setTypeface(typeface)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            includeFontPadding = false
            maxLines = 1
            setSingleLine()
            setTextColor(theme.color_light_blue_gray_text)
        }

        viewBinding.divider.background = UiUtils.createCornerShape(
            0,
            theme.color_divider,
            UiUtils.sideAll
        )

        viewBinding.iconView.setColorFilter(theme.color_entry_box_border_city)
        // the arrow points the other way in left-to-right layouts
        if (UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR) viewBinding.iconView.rotation =
            180.0f else viewBinding.iconView.rotation = 0.0f

        // A ColorStateList takes the first state set that matches, so index 0 pairs with unchecked
        // and index 1 with checked. For example, a checked switch fails the first entry and
        // matches the second, so its thumb gets theme.color_general.
        val colorStates = arrayOf(
            intArrayOf(-android.R.attr.state_checked), // unchecked
            intArrayOf(android.R.attr.state_checked)   // checked
        )

        val thumbColors = intArrayOf(theme.color_icon_background_city, theme.color_general)
        // The track colours are fixed ints and do not follow the theme, unlike the thumb colours.
        val trackColors = intArrayOf(-789258, -1996520102)

        androidx.core.graphics.drawable.DrawableCompat.setTintList(
            androidx.core.graphics.drawable.DrawableCompat.wrap(viewBinding.switchView.getTrackDrawable()),
            ColorStateList(colorStates, trackColors)
        )

        androidx.core.graphics.drawable.DrawableCompat.setTintList(
            androidx.core.graphics.drawable.DrawableCompat.wrap(viewBinding.switchView.getThumbDrawable()),
            ColorStateList(colorStates, thumbColors)
        )
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Binding has to happen before applyTheme, which reaches every child through viewBinding.
        viewBinding = PasswordLockItemViewBinding.bind(this)
        applyTheme()
    }
}
