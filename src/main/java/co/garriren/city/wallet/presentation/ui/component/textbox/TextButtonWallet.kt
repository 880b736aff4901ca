/*
 * A themed button that shows either a title or an indeterminate progress spinner, looking both
 * children up by id through a lazily filled cache. Inflation triggers refresh, which sets the
 * title font and paints a rounded primary-colour ripple background. It also tints the title and
 * spinner with the on-primary colour. refresh is public and re-reads the theme on each call.
 */
package co.garriren.city.wallet.presentation.ui.component.textbox

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import app.locale.ThemeManager
import app.resources.ids.ViewIds
import app.ui.style.UiUtils
import co.garriren.core.theme.data.`object`.Theme

class TextButtonWallet(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * Maps child ids to views; it fills on first lookup and is never cleared.
     */
    private var viewCache: MutableMap<Int, View> = HashMap()

    fun refresh() {
        applyTypeface()
        applyTheme()
    }

    private fun applyTheme() {
        val theme: Theme = ThemeManager.getTheme()

        val shape = UiUtils.createCornerShape(
            UiUtils.dp10,
            theme.color_primary_city,
            UiUtils.sideAll
        )

        // The ripple and its shape use the same dp10 value, keeping the press effect within the
        // rounded corners.
        background = UiUtils.createRippleBackground(
            theme.color_primary_city, shape,
            UiUtils.dp10
        )

        (getCachedView(ViewIds.titleText) as TextView)
            .setTextColor(theme.color_tint_on_primary_city)

        (getCachedView(ViewIds.progressBar) as ProgressBar)
            .indeterminateDrawable.setColorFilter(
                theme.color_tint_on_primary_city,
                PorterDuff.Mode.SRC_IN
            )
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        refresh()
    }

    fun applyTypeface() {
        (getCachedView(ViewIds.titleText) as TextView)
            .typeface = UiUtils.getTypeface(context)
    }

    fun setProgress(isProgress: Boolean) {
        // The title goes INVISIBLE rather than GONE, so it keeps its space and the button does not
        // resize; disabling blocks repeat clicks while busy.
        if (isProgress) {
            (getCachedView(ViewIds.progressBar) as ProgressBar)
                .visibility = VISIBLE
            (getCachedView(ViewIds.titleText) as TextView)
                .visibility = INVISIBLE
            isEnabled = false
        } else {
            (getCachedView(ViewIds.progressBar) as ProgressBar)
                .visibility = GONE
            (getCachedView(ViewIds.titleText) as TextView)
                .visibility = VISIBLE
            isEnabled = true
        }
    }

    fun setTextColor(color: Int) {
        (getCachedView(ViewIds.titleText) as TextView)
            .setTextColor(color)
    }

    fun setTitle(title: String) {
        (getCachedView(ViewIds.titleText) as TextView)
            .text = title;
    }

    // Looks a child view up once and remembers it for later calls.
    private fun getCachedView(id: Int): View? {
        // Misses are not cached, so a missing id is searched again on each call; callers cast the
        // result directly, so a null here fails that cast.
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }
}
