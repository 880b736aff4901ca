/*
 * Draws a themed action button whose title and indeterminate progress bar are children looked up
 * through a per-id view cache. After inflation the title gets the UiUtils typeface, and the
 * background becomes a ripple over a rounded shape in the primary color, with the title and
 * spinner tinted to match. setProgress swaps the title for the spinner and toggles isEnabled. The
 * other setters override the title text, the title color and the spinner color.
 */
package co.garriren.city.presentation.base.view.component

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

import app.locale.ThemeManager
import resources.ResourceIds
import app.ui.style.UiUtils

import co.garriren.city.R

class TextButton(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val viewCache = mutableMapOf<Int, View>()
    /**
     * The radius is read as a float from resources and truncated to an Int when passed to the
     * shape and the ripple, so both use the same corners.
     */
    private val buttonRadius = resources.getDimension(R.dimen.action_button_radius)

    private fun setupButton() {
        applyTypeface()
        applyTheme()
    }

    private fun applyTheme() {

        ThemeManager.getTheme().run {
            val buttonDrawable = UiUtils.createCornerShape(
                buttonRadius.toInt(),
                color_primary_city,
                UiUtils.sideAll
            )

            background = UiUtils.createRippleBackground(
                color_primary_city,
                buttonDrawable,
                buttonRadius.toInt()
            )

            (findCachedView(ResourceIds.title) as TextView).setTextColor(color_tint_on_primary_city)
            (findCachedView(ResourceIds.progress) as ProgressBar).indeterminateDrawable.setColorFilter(
                color_tint_on_primary_city,
                PorterDuff.Mode.SRC_IN
            )
        }
    }

    private fun applyTypeface() {
        (findCachedView(ResourceIds.title) as TextView).typeface =
            UiUtils.getTypeface(context)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        setupButton()
    }

    /**
     * While loading, the title is INVISIBLE so the button keeps its width, and the view is
     * disabled. Turning loading off hides the spinner with GONE and enables the view again.
     */
    fun setProgress(isProgress: Boolean) {
        if (isProgress) {
            (findCachedView(ResourceIds.progress) as ProgressBar).visibility = View.VISIBLE
            (findCachedView(ResourceIds.title) as TextView).visibility = View.INVISIBLE
            isEnabled = false
        } else {
            (findCachedView(ResourceIds.progress) as ProgressBar).visibility = View.GONE
            (findCachedView(ResourceIds.title) as TextView).visibility = View.VISIBLE
            isEnabled = true
        }
    }

    fun setProgressColor(color: Int) {
        (findCachedView(ResourceIds.progress) as ProgressBar).indeterminateDrawable.setColorFilter(
            color,
            PorterDuff.Mode.SRC_IN
        )
    }

    fun setTextColor(color: Int) {
        (findCachedView(ResourceIds.title) as TextView).setTextColor(color)
    }

    fun setTitle(title: String) {
        (findCachedView(ResourceIds.title) as TextView).text = title
    }

    /**
     * Found views are stored by id. A missing id returns null without being cached, and the
     * non-null casts at the call sites then throw.
     */
    private fun findCachedView(resourceId: Int): View? {
        var view = viewCache[resourceId]
        if (view == null) {
            view = findViewById(resourceId)
            if (view != null) {
                viewCache[resourceId] = view
            } else
                return null
        }
        return view
    }

}
