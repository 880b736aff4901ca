/*
 * One entry box: a bold digit label coloured from the current theme, drawn over a bullet view
 * whose background the owning row replaces. Both child views are looked up once inflation
 * finishes, so the public methods work only after onFinishInflate.
 */
package co.garriren.uicore.pallex.otp

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import co.garriren.city.R
import app.ui.style.UiUtils
import app.locale.ThemeManager

class EntryOTPChildView : FrameLayout {
    private lateinit var numberTextView: TextView
    private lateinit var bulletView: View

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private fun bindViews() {
        numberTextView = findViewById(R.id.textViewNumber)
        bulletView = findViewById(R.id.viewBullet)
    }

    private fun init() {
        bindViews()
        applyTypeface()
        applyTheme()
    }

    fun applyTheme() {
        val theme = ThemeManager.getTheme()
        numberTextView.setTextColor(theme.color_background_primary_city)
    }

    fun applyTypeface() {
        numberTextView.setTypeface(UiUtils.getTypeface(context), Typeface.BOLD)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        init()
    }

    /**
     * A null drawable is ignored, and the bullet keeps its current background.
     */
    fun setBoxBackground(drawable: Drawable?) {
        if(drawable != null) {
            bulletView.setBackground(drawable)
        }
    }

}
