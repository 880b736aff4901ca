/*
 * Shows a single-line title from its inflated layout, using the app typeface, 14 dip text in the
 * theme's light blue-gray colour and a zero-radius background shape in the primary background
 * colour. The typeface and theme are read at construction, but the binding exists only after
 * onFinishInflate. So the two setters work only after inflation; before it, the lateinit binding
 * throws.
 */
package co.garriren.city.wallet.presentation.ui.component

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.FrameLayout
import app.locale.ThemeManager
import app.ui.style.UiUtils
import binding.TitleItemBinding
import co.garriren.core.theme.data.`object`.Theme

class TextViewTitleItem(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private lateinit var typeface: Typeface
    private lateinit var theme: Theme
    private lateinit var viewBinding: TitleItemBinding

    init {
        typeface = UiUtils.getTypeface(context)
        theme = ThemeManager.getTheme()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        viewBinding = TitleItemBinding.bind(this)
        applyStyle()
        applyBackground()
    }

    fun setTextColor_(color: Int) {
        viewBinding.titleView.setTextColor(color)
    }

    fun setTextSize_(size: Float) {
        // The size is in dip, not sp, so it does not follow the user's font scale.
        viewBinding.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size)
    }

    private fun applyStyle() {
        val tf = typeface

        viewBinding.titleView.setTypeface(tf)
        setTextSize_(14f)
        viewBinding.titleView.maxLines = 1
        setTextColor_(theme.color_light_blue_gray_text)
    }

    private fun applyBackground() {
        val color = theme.color_background_primary_city
        val backgroundShapeDrawable =
            UiUtils.createCornerShape(0, color, UiUtils.sideBottom)
        background = backgroundShapeDrawable
    }
}
