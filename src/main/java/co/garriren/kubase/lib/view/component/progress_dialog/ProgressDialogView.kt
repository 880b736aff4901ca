/*
 * Styles an inflated progress dialog view: once inflation finishes it binds its progress bar, then
 * paints a rounded background and tints the spinner from the current theme.
 */
package co.garriren.kubase.lib.view.component.progress_dialog

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ProgressBar
import app.locale.ThemeManager
import app.ui.style.UiUtils
import res.IdRes

class ProgressDialogView(context: Context, attrs : AttributeSet?): FrameLayout(context, attrs) {

    lateinit var progressBar: ProgressBar

    fun bindViews() {

        progressBar = findViewById(IdRes.progressBar)
    }

    fun setup() {

        // bindViews has to run before applyTheme, because applyTheme reads the lateinit
        // progressBar, which throws if read before it is assigned.
        bindViews()
        applyTheme()
    }

    fun applyTheme() {

        val theme = ThemeManager.getTheme()

        background = UiUtils.createCornerShape(
            UiUtils.dp8,
            theme.color_background_primary_city,
            UiUtils.sideAll
        )

        progressBar.indeterminateDrawable.setColorFilter( theme.color_primary_city, android.graphics.PorterDuff.Mode.SRC_IN)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        setup()
    }
}
