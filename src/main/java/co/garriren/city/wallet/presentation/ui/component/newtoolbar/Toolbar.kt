/*
 * Title bar that binds its title and back icon after inflation, then sets the title's typeface and
 * tints both from the current theme; setListener and setTitle need that binding in place.
 */
package co.garriren.city.wallet.presentation.ui.component.newtoolbar

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import app.locale.ThemeManager
import app.ui.style.UiUtils
import binding.ToolbarBinding

class Toolbar(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    private lateinit var viewBinding: ToolbarBinding

    override fun onFinishInflate() {
        super.onFinishInflate()

        viewBinding = ToolbarBinding.bind(this)

        applyStyles()
    }

    private fun applyStyles() {
        applyTypeface()
        applyColors()
    }

    private fun applyColors() {
        val theme = ThemeManager.getTheme()

        viewBinding.titleView.setTextColor(theme.color_text_primary_city)
        viewBinding.backIcon.setColorFilter(theme.color_tint_icon_on_primary_background_city)
    }

    private fun applyTypeface() {
        viewBinding.titleView.typeface = UiUtils.getTypeface(context)
    }

    /**
     * Each call replaces the back icon's click handler; with a null listener the icon still takes
     * clicks but does nothing.
     */
    fun setListener(listener: ClickListener?) {
        viewBinding.backIcon.setOnClickListener {
            listener?.onClick()
        }
    }

    fun setTitle(title: String) {
        viewBinding.titleView.text = title
    }

    interface ClickListener {
        fun onClick()
    }

}
