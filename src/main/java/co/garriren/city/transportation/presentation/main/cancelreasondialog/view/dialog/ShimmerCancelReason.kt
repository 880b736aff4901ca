/*
 * Acts as a loading placeholder for the reason list. After inflation it finds two item frames and
 * configures an alpha shimmer with auto-start off. It then starts the shimmer itself and paints
 * theme backgrounds on itself and on both frames. CancelReasonLayout calls hideShimmer once data
 * arrives, which stops the animation and sets the view to GONE so it no longer takes space.
 */
package co.garriren.city.transportation.presentation.main.cancelreasondialog.view.dialog

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.facebook.shimmer.Shimmer
import com.facebook.shimmer.ShimmerFrameLayout
import app.resource.DimenIds
import resource.ViewIds
import app.locale.ThemeManager
import app.ui.style.UiUtils

class ShimmerCancelReason(context: Context?, attrs: AttributeSet?) :
    ShimmerFrameLayout(context, attrs) {

    /**
     * Assigned in findItemLayouts. applyItemBackgrounds reads these frames, so calling it first
     * would throw UninitializedPropertyAccessException.
     */
    private lateinit var itemLayout1: FrameLayout
    private lateinit var itemLayout2: FrameLayout

    /**
     * Auto-start is off, so the shimmer only animates through showShimmer. Each sweep lasts 1000
     * ms.
     */
    private fun configureShimmer() {
        setShimmer(
            Shimmer.AlphaHighlightBuilder()
                .setDuration(1000)
                .setBaseAlpha(1f)
                .setHighlightAlpha(0.5f)
                .setDropoff(0.8f)
                .setAutoStart(false)
                .build()
        )
        // Starts right away, so the placeholder is visible and animating as soon as inflation
        // finishes.
        showShimmer()
    }

    private fun findItemLayouts() {
        itemLayout1 = findViewById(ViewIds.itemLayout1)
        itemLayout2 = findViewById(ViewIds.itemLayout2)
    }

    private fun applyItemBackgrounds() {
        val theme = ThemeManager.getTheme()
        setBackgroundColor(theme.color_background_primary_city)

        // Both frames get the same shape, with the radius read from the cornerRadius dimension and
        // truncated to an int.
        itemLayout1.background = UiUtils.createCornerShape(
            resources.getDimension(DimenIds.cornerRadius).toInt(),
            theme.color_shimmer_background_city,
            UiUtils.sideAll
        )

        itemLayout2.background = UiUtils.createCornerShape(
            resources.getDimension(DimenIds.cornerRadius).toInt(),
            theme.color_shimmer_background_city,
            UiUtils.sideAll
        )
    }

    fun showShimmer() {
        visibility = View.VISIBLE
        startShimmer()
    }

    /**
     * Overrides the base method so that hiding also removes the view from layout, not just the
     * highlight.
     */
    override fun hideShimmer() {
        stopShimmer()
        visibility = View.GONE
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        findItemLayouts()
        // Runs after findItemLayouts and before applyItemBackgrounds; only the frame lookup has to
        // come before the background step.
        configureShimmer()
        applyItemBackgrounds()
    }
}
