/*
 * Rounded loading placeholder that shows a shimmer sweep where a setting row's secondary text
 * goes. After inflation it installs the shimmer settings and a primary-theme background. Any later
 * background color is redrawn as a rounded shape with a ripple.
 */
package co.garriren.kubase.lib.view.component

import android.content.Context
import android.util.AttributeSet
import app.locale.ThemeManager
import app.ui.style.UiUtils
import com.facebook.shimmer.ShimmerFrameLayout
import com.facebook.shimmer.Shimmer

class ShimmerSecondaryTextOfSettingItemView @JvmOverloads constructor(
    context: Context?,
    attributeSet: AttributeSet?
) : ShimmerFrameLayout(context, attributeSet) {

    override fun onFinishInflate() {
        super.onFinishInflate()
        prepareShimmer()
        configureShimmer()
        val theme = ThemeManager.getTheme()
        setTheme(theme.color_background_primary_city)
    }

    override fun setBackgroundColor(color: Int) {
        super.setBackgroundColor(color)
        // Replaces the plain color drawable set by super with the rounded shape, so callers such
        // as SettingItemView get rounded corners just by setting a color.
        setTheme(color)
    }

    private fun setTheme(color: Int) {
        val shape = UiUtils.createCornerShape(
            UiUtils.shimmerCornerRadius,
            color,
            UiUtils.sideAll
        )
        background = UiUtils.createRippleBackground(color, shape, UiUtils.shimmerCornerRadius)
    }

    /**
     * Performs no extra preparation.
     */
    fun prepareShimmer() {
    }

    /**
     * Applies the shimmer configuration.
     */
    fun configureShimmer() {
        // Content stays fully opaque outside the sweep and drops to half opacity under it, each
        // pass lasting 1000 ms; auto-start is off, so nothing moves until startShimmer.
        setShimmer(
            Shimmer.AlphaHighlightBuilder()
                .setDuration(1000) // Duration of the animation in milliseconds
                .setBaseAlpha(1f)
                .setHighlightAlpha(0.5f)
                .setDropoff(0.8f)
                .setAutoStart(false)
                .build()
        )
    }

    /**
     * Starts shimmer animation.
     */
    override fun startShimmer() {
        super.startShimmer()
    }

    /**
     * Stops shimmer animation.
     */
    override fun stopShimmer() {
        super.stopShimmer()
    }
}
