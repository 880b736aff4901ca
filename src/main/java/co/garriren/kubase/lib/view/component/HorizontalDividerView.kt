/*
 * A plain View used as a divider line, painted with the theme's divider colour once inflated and
 * again whenever refresh is called.
 */
package co.garriren.kubase.lib.view.component

import android.content.Context
import android.util.AttributeSet
import android.view.View
import app.locale.ThemeManager

class HorizontalDividerView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    override fun onFinishInflate() {
        super.onFinishInflate()
        refresh()
    }

    fun refresh() {
        applyThemeColor()
    }

    fun applyThemeColor() {
        val theme = ThemeManager.getTheme()
        setBackgroundColor(theme.color_divider_city)
    }

    /**
     * The next refresh overwrites this colour.
     */
    fun setDividerColor(color: Int) {
        setBackgroundColor(color)
    }
}
