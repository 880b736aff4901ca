/*
 * Draws a small description block of theme-colored gray text, up to two lines long, on a
 * background filled with the primary background color. onFinishInflate binds the children and then
 * applies the text style and the background, so the view must be inflated from XML before its
 * child is used.
 */
package co.garriren.city.wallet.presentation.ui.sendbalance.view.item

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout
import binding.LinearLayoutDescriptionItemBinding
import app.locale.ThemeManager
import app.ui.style.UiUtils

class LinearLayoutDescriptionItem(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs){



    private lateinit var viewBinding: LinearLayoutDescriptionItemBinding

    private val typeface = UiUtils.getTypeface(context)

    private val theme = ThemeManager.getTheme()

    override fun onFinishInflate() {
        super.onFinishInflate()
        viewBinding = LinearLayoutDescriptionItemBinding.bind(this)
        applyTextStyles()
        applyBackground()
    }

    private fun applyTextStyles() {


        viewBinding.descriptionText.setTypeface(typeface)
        viewBinding.descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        // Unlike the contact title, this text is not forced onto one line and may wrap to a
        // second.
        viewBinding.descriptionText.maxLines = 2
        viewBinding.descriptionText.setTextColor(theme.color_light_blue_gray_text)
    }



    private fun applyBackground() {

        val cornerShape = UiUtils.createCornerShape(0, theme.color_background_primary_city, UiUtils.sideTop)
        // This uses the same top-side shape as the contact row, but as a plain background with no
        // ripple.
        background = cornerShape
    }
}
