/*
 * A list row whose title TextView is looked up and styled only once inflation finishes:
 * onFinishInflate runs initialize, which binds the title, sets its text direction from the locale,
 * then applies the app typeface and the current theme's colors. The title is lateinit, so setTitle
 * works only after that.
 */
package co.garriren.core.kak.presentation.select_language

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import app.locale.ThemeManager
import app.ui.style.UiUtils
import co.garriren.core.theme.data.`object`.Theme
import res.ViewIds

class SelectLanguageItemView(context: Context, attrs: AttributeSet?) :
    LinearLayoutCompat(context, attrs) {

    lateinit var textViewTitle: TextView

    override fun onFinishInflate() {
        super.onFinishInflate()
        initialize()
    }

    /**
     * The super call first leaves the background as a plain color drawable of this color, which is
     * then handed to UiUtils as the current background and replaced by the ripple it returns;
     * applyColors goes through this override too.
     */
    override fun setBackgroundColor(color: Int) {
        super.setBackgroundColor(color)
        background = UiUtils.createRippleBackground(color, background, UiUtils.dp0)
    }

    fun setTitle(title: String) {
        textViewTitle.text = title
    }

    fun initialize() {
        bindViews()
        applyTextDirection()
        applyTypeface()
        applyColors()
    }

    fun bindViews() {
        textViewTitle = findViewById(ViewIds.textViewTitle)
    }

    fun applyTextDirection() {
        UiUtils.setLayoutDirectionByLocale(this)
        val direction = UiUtils.getLayoutDirection()
        // 0 stands for a left-to-right layout
        if (direction == 0) {
            textViewTitle.textDirection = View.TEXT_DIRECTION_LTR
        } else {
            // Any nonzero direction value ends up here.
            textViewTitle.textDirection = View.TEXT_DIRECTION_RTL
        }
    }

    fun applyColors() {
        val theme: Theme = ThemeManager.getTheme()
        setBackgroundColor(theme.color_background_primary_city)
        textViewTitle.setTextColor(theme.color_text_primary_city)
    }

    fun applyTypeface() {
        val typeface: Typeface? = UiUtils.getTypeface(context)
        textViewTitle.typeface = typeface
    }
}
