/*
 * List item showing a formatted amount title over a subtitle, on a rounded, bordered background.
 * After inflation it binds its children, sets layout direction from the locale, applies a typeface
 * cached at construction and colors everything from the current theme. setSelectedView then swaps
 * background and text colors for a selected or unselected look; setTexts and setSelectedView both
 * require inflation to have finished.
 */
package co.garriren.city.wallet.presentation.ui.component.itemviews

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.LinearLayout
import app.locale.ThemeManager
import app.ui.style.UiUtils
import binding.SuggestAmountItemBinding

class SuggestAmountItem(context: Context?, attrs: AttributeSet?) :
    LinearLayout(context!!, attrs) {

    private lateinit var viewBinding: SuggestAmountItemBinding
    /**
     * Fetched once at construction and reused for both text views.
     */
    private var typeface: Typeface = UiUtils.getTypeface(this.context)

    private fun updateAll() {
        applyLayoutDirection()
        applyTypeface()
        applyColors()
    }

    private fun applyLayoutDirection() {
        UiUtils.setLayoutDirectionByLocale(this)
    }

    fun setTexts(title: String?, subtitle: String?) {
        // Only the title is passed through UiUtils.formatNumber; the subtitle is shown as given.
        viewBinding.title.text = UiUtils.formatNumber(title)
        viewBinding.subtitle.text = subtitle
    }

    private fun applyColors() {
        val theme = ThemeManager.getTheme()
        background = UiUtils.createRoundDrawable(
            theme.color_background_primary_city,
            theme.color_entry_box_border_city,
            UiUtils.dp1,
            UiUtils.itemCornerRadius
        )
        viewBinding.title.setTextColor(theme.color_text_primary_city)
        viewBinding.subtitle.setTextColor(theme.color_text_primary_city)
    }

    private fun applyTypeface() {
        viewBinding.title.typeface = typeface
        viewBinding.subtitle.typeface = typeface
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        viewBinding = SuggestAmountItemBinding.bind(this)

        updateAll()
    }

    /**
     * A null flag leaves the current background and colors as they are.
     */
    fun setSelectedView(b: Boolean?) {
        val theme = ThemeManager.getTheme()

        b?.let {
            if (it) {
                background = UiUtils.createCornerShape(
                    UiUtils.itemCornerRadius,
                    theme.color_secondary,
                    UiUtils.sideAll
                )
                viewBinding.title.setTextColor(theme.color_tint_icon_on_secondary)
                viewBinding.subtitle.setTextColor(theme.color_tint_icon_on_secondary)
            } else {
                // The unselected look is a filled corner shape in color_background_secondary_city,
                // not the bordered drawable that applyColors sets at inflation.
                background =
                    UiUtils.createCornerShape(
                        UiUtils.itemCornerRadius,
                        theme.color_background_secondary_city,
                        UiUtils.sideAll
                    )
                viewBinding.title.setTextColor(theme.color_text_primary_city)
                viewBinding.subtitle.setTextColor(theme.color_text_primary_city)
            }
        }
    }
}
