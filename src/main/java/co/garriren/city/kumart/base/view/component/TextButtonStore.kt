/*
 * Builds a themed button that swaps its title for a spinner while work is in progress. Once
 * inflation finishes, onFinishInflate runs setup, which binds the two child views, sets the title
 * typeface and applies the theme colours. Every other method touches those lateinit views, so none
 * may run before inflation completes. applyTheme sets the text and spinner colours itself, so
 * calling setup again undoes earlier setTextColor or setProgressColor calls.
 */
package co.garriren.city.kumart.base.view.component

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import co.garriren.core.theme.data.`object`.Theme
import resources.R
import app.locale.ThemeManager
import app.ui.style.UiUtils

class TextButtonStore(context: Context, attrs: AttributeSet?) : FrameLayout(
    context, attrs
) {
    private lateinit var textViewTitle: TextView
    private lateinit var progressBarTextButton: ProgressBar
    override fun onFinishInflate() {
        super.onFinishInflate()
        setup()
    }

    /**
     * bindViews must run first, because the typeface and theme steps use the views it binds.
     */
    fun setup() {
        bindViews()
        applyTypeface()
        applyTheme()
    }

    fun bindViews() {
        // The inflated layout must contain children with these ids and types, or the casts throw.
        textViewTitle = findViewById<View>(R.id.textViewTitle) as TextView
        progressBarTextButton = findViewById<View>(R.id.progressBarTextButton) as ProgressBar
    }

    /**
     * INVISIBLE keeps the title's space, so the button holds its size while the spinner shows.
     * Disabling the view stops it from handling clicks until progress is hidden again.
     */
    fun setProgress(show: Boolean) {
        if (show) {
            progressBarTextButton.visibility = VISIBLE
            textViewTitle.visibility = INVISIBLE
            isEnabled = false
        } else {
            progressBarTextButton.visibility = GONE
            textViewTitle.visibility = VISIBLE
            isEnabled = true
        }
    }

    fun setProgressColor(color: Int) {
        progressBarTextButton.indeterminateDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN)
    }

    fun setTextColor(color: Int) {
        textViewTitle.setTextColor(color)
    }

    fun setTitle(title: String) {
        textViewTitle.text = title
    }

    /**
     * A null typeface leaves the current one unchanged.
     */
    fun setTypeFace(typeface: Typeface?) {
        if (typeface != null) {
            textViewTitle.typeface = typeface
        }
    }

    fun applyTypeface() {
        textViewTitle.typeface = UiUtils.getTypeface(context)
    }

    fun applyTheme() {
        val theme: Theme = ThemeManager.getTheme()
        val shape: Drawable = UiUtils.createCornerShape(
            UiUtils.dp10,
            theme.color_primary_city,
            UiUtils.sideAll
        )
        background = UiUtils.createRippleBackground(
            theme.color_primary_city, shape,
            UiUtils.dp10
        )
        textViewTitle.setTextColor(theme.color_tint_icon_on_primary)
        progressBarTextButton.indeterminateDrawable.setColorFilter(
            theme.color_tint_icon_on_primary,
            PorterDuff.Mode.SRC_IN
        )
    }
}
