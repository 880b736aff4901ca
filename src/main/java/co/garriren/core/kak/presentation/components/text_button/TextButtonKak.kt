/*
 * A themed rounded button that shows either a title or an indeterminate spinner in the same space.
 * When inflation finishes, onFinishInflate binds the two child views by id, then applies the
 * shared typeface and the current theme's colors. Every setter uses those lateinit views, so
 * calling any of them before inflation finishes throws.
 */
package co.garriren.core.kak.presentation.components.text_button

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.ColorInt
import app.locale.ThemeManager
import res.ViewIds
import app.ui.style.UiUtils

class TextButtonKak(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private lateinit var titleView: TextView
    private lateinit var progressBar: ProgressBar

    /**
     * Both child views must exist in the inflated layout. initViews calls this first because every
     * later step reads these lateinit fields.
     */
    fun bindViews() {
        titleView = findViewById(ViewIds.textViewTitle)
        progressBar = findViewById(ViewIds.progressBarTextButton)
    }

    fun initViews() {
        bindViews()
        applyTypeface()
        applyTheme()
    }

    fun applyTypeface() {
        val typeface = UiUtils.getTypeface(context)
        titleView.typeface = typeface
    }

    fun setTypeFace(typeface: Typeface?) {
        if (typeface != null)
            titleView.typeface = typeface
    }

    fun setTextColor(color: Int) {
        titleView.setTextColor(color)
    }

    fun setProgressColor(@ColorInt color: Int) {
        progressBar.indeterminateDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN)
    }

    /**
     * Builds a 10dp rounded shape in the primary color and wraps it in a ripple. The title and the
     * spinner get the same tint, so calling this later overwrites colors set through setTextColor
     * or setProgressColor.
     */
    fun applyTheme() {
        val theme = ThemeManager.getTheme()
        val shape = UiUtils.createCornerShape(
            UiUtils.dp10,
            theme.color_primary_city,
            UiUtils.sideAll
        )
        background = UiUtils.createRippleBackground(
            theme.color_primary_city,
            shape,
            UiUtils.dp10
        )
        titleView.setTextColor(theme.color_tint_icon_on_primary)
        progressBar.indeterminateDrawable
            .setColorFilter(theme.color_tint_icon_on_primary, PorterDuff.Mode.SRC_IN)
    }

    fun setProgress(isProgress: Boolean) {
        if (isProgress) {
            progressBar.visibility = View.VISIBLE
            // INVISIBLE rather than GONE keeps the title's space, so the button keeps its size
            // while the spinner shows. Disabling the button stops it from taking taps while
            // progress is shown.
            titleView.visibility = View.INVISIBLE
            isEnabled = false
        } else {
            progressBar.visibility = View.GONE
            titleView.visibility = View.VISIBLE
            isEnabled = true
        }
    }

    fun setTitle(title: String) {
        titleView.text = title
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    companion object
}
