/*
 * Shows a shimmering placeholder of a single rounded wallet card. When inflation finishes, it
 * binds the card layout, builds an alpha highlight shimmer that does not start on its own, shows
 * itself and starts the shimmer. It then paints itself and the card from the current ThemeManager
 * theme.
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
 * Mini skeleton карточки кошелька.
 */
class ShimmerWalletProfileLayout @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet?,
) :
    ShimmerFrameLayout(context, attrs) {

    private lateinit var walletTestLayout: ConstraintLayout

    /**
     * Runs after the XML children exist, so bindViews can find the card before applyBackground
     * styles it.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        bindViews()
        configureShimmer()
        applyBackground()
    }

    private fun bindViews() {
        walletTestLayout = findViewById(R.id.constraintLayoutWalletTest)
    }

    /**
     * Auto start is off, so the shimmer runs only because showShimmer calls startShimmer; each
     * sweep lasts 1000 ms.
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
     * The card's corner radius comes from the wallet card dimension, rounding all corners in the
     * shimmer background color.
     */
    private fun applyBackground() {
        val theme = ThemeManager.getTheme()
        setBackgroundColor(theme.color_background_secondary_city)

        walletTestLayout.background = UiUtils.createCornerShape(
            resources.getDimension(R.dimen.wallet_card_radius).toInt(),
            theme.color_shimmer_profile_background_city,
            UiUtils.sideAll
        )
    }

    /**
     * Sets visibility before starting, so a layout that was hidden in XML still shows the
     * animation.
     */
    private fun showShimmer() {
        visibility = VISIBLE
        startShimmer()
    }
}
