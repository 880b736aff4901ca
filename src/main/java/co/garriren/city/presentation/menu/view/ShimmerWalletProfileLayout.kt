package co.garriren.city.presentation.menu.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import co.garriren.city.R
import shimmer.LoadingContainer
import shimmer.ShimmerConfig
import app.locale.ThemeManager
import app.ui.style.UiUtils

/**
 * Mini skeleton карточки кошелька.
 */
class ShimmerWalletProfileLayout @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet?,
) :
    LoadingContainer(context, attrs) {

    private lateinit var walletTestLayout: ConstraintLayout

    /**
     * Order matters: bindViews sets the lateinit card before applyBackground uses it.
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

    private fun configureShimmer() {
        // autoStart is false, so animation begins only when showShimmer calls startShimmer after
        // this config is applied.
        val shimmerConfigBuilder = ShimmerConfig.ShimmerConfigBuilder()
            .duration(
                1000
            )
            .baseAlpha(
                1F
            )
            .dropoff(0.5F)
            .intensity(
                0.8F
            )
            .autoStart(
                false
            )
        setShimmerConfig(
            shimmerConfigBuilder.build()
        )
        showShimmer()
    }

    private fun applyBackground() {
        val theme = ThemeManager.getTheme()
        setBackgroundColor(theme.color_background_secondary_city)

        // getDimension is truncated by toInt, for example 12.7 px becomes a 12 px radius on all
        // corners.
        walletTestLayout.background = UiUtils.createCornerShape(
            resources.getDimension(R.dimen.wallet_card_radius).toInt(),
            theme.color_shimmer_profile_background_city,
            UiUtils.SIDE_ALL
        )
    }

    private fun showShimmer() {
        visibility = VISIBLE
        startShimmer()
    }
}
