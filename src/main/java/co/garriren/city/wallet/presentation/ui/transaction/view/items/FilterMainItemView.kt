/*
 * Styles a filter row inflated from XML. onFinishInflate binds the child views, then applyTheme
 * paints the background, texts, divider and icon from the current ThemeManager theme. applyTheme
 * is private and called only there, so a later theme change is not picked up unless the row is
 * inflated again.
 */
package co.garriren.city.wallet.presentation.ui.transaction.view.items

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.FrameLayout
import app.locale.ThemeManager
import app.ui.style.UiUtils
import binding.FilterMainItemViewBinding

class FilterMainItemView(context: Context, attributeSet: AttributeSet?) :
    FrameLayout(context, attributeSet) {

    /**
     * Fetched during construction and shared by both text views.
     */
    private val typeface = UiUtils.getTypeface(context)
    /**
     * Assigned in onFinishInflate before applyTheme runs; any earlier access throws.
     */
    private lateinit var viewBinding: FilterMainItemViewBinding


    private fun applyTheme() {
        val theme = ThemeManager.getTheme()
        val background = UiUtils.createCornerShape(
            0,
            theme.color_background_primary_city,
            UiUtils.sideTop
        )
        // Wrapping the plain shape gives taps a ripple over the primary background colour.
        val rippleBackground = UiUtils.createRippleBackground(
            theme.color_background_primary_city,
            background,
            0
        )

        this.background = rippleBackground

        viewBinding.title.typeface = typeface
        viewBinding.subtitle.typeface = typeface

        // Dip units keep these sizes fixed regardless of the user's font scale setting.
        viewBinding.title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
        viewBinding.subtitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)

        // Dropping font padding removes the extra space above and below the glyphs, so the two
        // lines sit tightly together.
        viewBinding.title.includeFontPadding = false
        viewBinding.subtitle.includeFontPadding = false

        // The subtitle never wraps, while the title may take several lines.
        viewBinding.subtitle.setMaxLines(1)
        viewBinding.subtitle.setSingleLine()

        viewBinding.subtitle.setTextColor(theme.color_light_blue_gray_text)
        viewBinding.title.setTextColor(theme.color_text_primary_city)

        val background2 = UiUtils.createCornerShape(0, theme.color_divider, UiUtils.sideAll)
        viewBinding.divider.background = background2
        viewBinding.icon.setColorFilter(theme.color_entry_box_border_city)

        // The icon is turned around when the direction value is 0
        if (UiUtils.getLayoutDirection() == 0)
            viewBinding.icon.rotation = 180f
        else
            viewBinding.icon.rotation = 0f
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        viewBinding = FilterMainItemViewBinding.bind(this)
        applyTheme()
    }

}
