package co.garriren.city.wallet.presentation.ui.component

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.FrameLayout
import app.locale.ThemeManager
import app.ui.style.UiUtils
import binding.CustomTabBinding
import co.garriren.core.theme.data.`object`.Theme

/**
 * Custom view built from XML. Its child views are only reachable once inflation has finished.
 */
class CustomTab(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * The typeface and theme are read once at construction, so later theme changes do not reach
     * this tab until it is recreated.
     */
    private lateinit var typeface: Typeface
    private lateinit var theme: Theme
    private lateinit var viewBinding: CustomTabBinding

    init {
        typeface = UiUtils.getTypeface(context)
        theme = ThemeManager.getTheme()
    }

    /**
     * Binding happens here because the children do not exist yet in the constructor. Styling
     * before binding would throw on the lateinit property.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        viewBinding = CustomTabBinding.bind(this)
        applyStyle()
        applyBackground()
    }

    fun setTitleColor(color: Int) {
        viewBinding.label.setTextColor(color)
    }

    /**
     * Size is in dp, so it does not follow the user's font scale the way sp would.
     */
    fun setFontSize(size: Float) {
        viewBinding.label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size)
    }

    private fun applyStyle() {
        val tf = typeface

        viewBinding.label.setTypeface(tf)
        setFontSize(14f)
        viewBinding.label.maxLines = 1
        setTitleColor(theme.color_light_blue_gray_text)
    }

    private fun applyBackground() {
        val color = theme.color_background_primary_city
        val backgroundShapeDrawable =
            UiUtils.createCornerShape(0, color, UiUtils.sideBottom)
        background = backgroundShapeDrawable
    }

    /**
     * A separate drawable instance goes to the label, so the two views never share one drawable's
     * bounds and callback. This replaces the bottom-side shape set at inflation.
     */
    fun setBgColor(gray: Int) {
        var backgroundShapeDrawable = UiUtils.createCornerShape(0, gray, UiUtils.sideAll)
        background = backgroundShapeDrawable
        backgroundShapeDrawable = UiUtils.createCornerShape(0, gray, UiUtils.sideAll)
        viewBinding.label.background = backgroundShapeDrawable
    }
}
