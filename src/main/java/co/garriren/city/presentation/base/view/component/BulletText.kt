/*
 * A themed bullet-point row: after inflation it binds a bullet view and a title, applies the
 * shared typeface, gives the bullet a rounded shape in the theme's light primary color, and colors
 * the title.
 */
package co.garriren.city.presentation.base.view.component

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import app.locale.ThemeManager
import app.ui.style.UiUtils
import co.garriren.city.R
import co.garriren.core.theme.data.`object`.Theme

class BulletText(
    context: Context,
    attributeSet: AttributeSet?,
) : ConstraintLayout(context, attributeSet) {

    private lateinit var viewBullet: View
    private lateinit var textViewTitle: TextView

    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    private fun initViews() {
        bindViews()
        applyTypeface()
        applyTheme()
    }

    private fun bindViews() {
        viewBullet = findViewById(R.id.viewBullet)
        textViewTitle = findViewById(R.id.textViewTitle)
    }

    private fun applyTypeface() {
        val typeFace: Typeface = UiUtils.getTypeface(context)
        textViewTitle.typeface = typeFace
    }

    private fun applyTheme() {
        val theme: Theme = ThemeManager.getTheme()

        // The radius is half of dp10, which is tighter than the full dp10 and dp12 radii used by
        // the other components.
        viewBullet.background = UiUtils.createCornerShape(
            UiUtils.dp10 / 2,
            theme.color_primary_light_city,
            UiUtils.sideAll
        )
        textViewTitle.setTextColor(theme.color_text_primary_city)
    }

    fun setTitle(text: String?) {
        textViewTitle.text = text
    }

    fun setTextColor(@ColorInt color: Int) {
        // applyTheme runs only from onFinishInflate, so this color replaces the theme's title
        // color and stays until set again.
        textViewTitle.setTextColor(color)
    }
}
