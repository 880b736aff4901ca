/*
 * Shows a shimmering placeholder made of two rounded cards while real content is absent. When
 * inflation finishes, it binds the two child card layouts, builds an alpha highlight shimmer,
 * makes itself visible and starts the shimmer. It then paints its own background and both cards
 * from the current ThemeManager theme, so the placeholder matches the themed menu screen.
 */
package co.garriren.city.presentation.menu.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import co.garriren.city.R
import com.facebook.shimmer.ShimmerFrameLayout
import com.facebook.shimmer.Shimmer
import app.locale.ThemeManager
import app.ui.style.UiUtils

/**
 * Skeleton из двух карточек.
 */
class ShimmerProfileLayout @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet?,
) :
    ShimmerFrameLayout(context, attrs) {

    private lateinit var firstItemLayout: ConstraintLayout
    private lateinit var secondItemLayout: ConstraintLayout

    /**
     * onFinishInflate runs after the XML children are added, so findViewById can reach the cards;
     * bindViews must come before applyBackgrounds.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        bindViews()
        configureShimmer()
        applyBackgrounds()
    }

    private fun bindViews() {
        firstItemLayout = findViewById(R.id.constraintLayoutFirstItem)
        secondItemLayout = findViewById(R.id.constraintLayoutSecondItem)
    }

    /**
     * setAutoStart(false) keeps the shimmer from starting on its own, so showShimmer starts it
     * explicitly; each sweep lasts 1000 ms over a fully opaque base.
     */
    private fun configureShimmer() {
        val shimmerConfigBuilder = Shimmer.AlphaHighlightBuilder()
            .setDuration(
                1000
            )
            .setBaseAlpha(
                1F
            )
            .setDropoff(0.5F)
            .setIntensity(
                0.8F
            )
            .setAutoStart(
                false
            )
        setShimmer(
            shimmerConfigBuilder.build()
        )
        showShimmer()
    }

    /**
     * Both cards get the same radius and color with all corners rounded; the root uses the same
     * secondary background as MenuFragment's scroll view.
     */
    private fun applyBackgrounds() {
        val theme = ThemeManager.getTheme()

        setBackgroundColor(theme.color_background_secondary_city)

        firstItemLayout.background = UiUtils.createCornerShape(
            resources.getDimension(R.dimen.wallet_card_radius).toInt(),
            theme.color_shimmer_profile_background_city,
            UiUtils.sideAll
        )

        secondItemLayout.background = UiUtils.createCornerShape(
            resources.getDimension(R.dimen.wallet_card_radius).toInt(),
            theme.color_shimmer_profile_background_city,
            UiUtils.sideAll
        )
    }

    /**
     * Forces the view visible even if the layout set it hidden before starting the animation.
     */
    private fun showShimmer() {
        visibility = VISIBLE
        startShimmer()
    }
}
