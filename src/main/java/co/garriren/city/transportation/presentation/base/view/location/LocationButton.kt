/*
 * Draws a rounded, themed button whose label can be swapped for a spinning progress indicator.
 * Once the layout is inflated, onFinishInflate binds the child views and calls refresh, which
 * applies the typeface and then the theme colors; every other method reads binding, so none may
 * run before that point.
 */
package co.garriren.city.transportation.presentation.base.view.location

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import app.resource.DimenIds
import app.locale.ThemeManager
import app.ui.style.UiUtils
import viewbinding.LocationButtonBinding

class LocationButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    lateinit var binding: LocationButtonBinding
    /**
     * Read once at construction and used as the corner radius for both the shape and the ripple in
     * applyTheme.
     */
    val iconSize = resources.getDimension(DimenIds.buttonCornerRadius)

    fun refresh() {
        applyTypeface()
        applyTheme()
    }

    fun applyTheme() {
        val theme = ThemeManager.getTheme()
        val shape = UiUtils.createCornerShape(
            iconSize.toInt(),
            theme.color_primary_city, UiUtils.sideAll
        )
        // The rounded shape is wrapped in a ripple of the same primary color, so the button keeps
        // its fill and also shows touch feedback.
        background = UiUtils.createRippleBackground(
            theme.color_primary_city,
            shape,
            iconSize.toInt()
        )
        binding.label.setTextColor(theme.color_tint_on_primary_city)
        // The spinner may have no indeterminate drawable, and then the ?. call skips the tint.
        binding.progress.indeterminateDrawable?.setColorFilter(
            theme.color_tint_on_primary_city,
            PorterDuff.Mode.SRC_IN
        )
    }

    fun applyTypeface() {
        binding.label.typeface = UiUtils.getTypeface(context)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        binding = LocationButtonBinding.bind(this)
        refresh()
    }

    fun setProgress(inProgress: Boolean) {
        if (inProgress) {
            binding.progress.visibility = View.VISIBLE
            // INVISIBLE rather than GONE keeps the label's space, so the button does not change
            // size while the spinner shows; disabling it blocks further clicks until
            // setProgress(false).
            binding.label.visibility = View.INVISIBLE
            isEnabled = false
        } else {
            binding.progress.visibility = View.GONE
            binding.label.visibility = View.VISIBLE
            isEnabled = true
        }
    }

    fun setProgressColor(color: Int) {
        binding.progress.indeterminateDrawable?.setColorFilter(
            color,
            PorterDuff.Mode.SRC_IN
        )
    }

    fun setTextColor(color: Int) {
        binding.label.setTextColor(color)
    }

    fun setTitle(title: String) {
        binding.label.text = title
    }

}
