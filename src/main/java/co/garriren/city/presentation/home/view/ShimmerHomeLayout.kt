/*
 * Provides a shimmer placeholder: after inflation it finds two banner frames, configures an
 * alpha-highlight shimmer, starts it at once, and paints both banners as rounded shapes in the
 * theme's shimmer color over the primary background. showShimmer and hideShimmer switch the
 * animation and the visibility together, so a hidden placeholder takes no space in layout.
 */
package co.garriren.city.presentation.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import app.locale.ThemeManager
import app.ui.style.UiUtils
import co.garriren.city.R
import co.garriren.city.R.id as ViewIds
import com.facebook.shimmer.ShimmerFrameLayout
import com.facebook.shimmer.Shimmer

class ShimmerHomeLayout : ShimmerFrameLayout {

    lateinit var bannerTest1: FrameLayout

    lateinit var bannerTest2: FrameLayout

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    override fun onFinishInflate() {
        super.onFinishInflate()
        bindBanners()
        setupShimmer()
        applyBannerBackgrounds()
    }

    private fun bindBanners() {
        bannerTest1 = findViewById(ViewIds.bannerTest1)
        bannerTest2 = findViewById(ViewIds.bannerTest2)
    }

    private fun setupShimmer() {
        // Each sweep lasts 1000 ms, and the highlight band is drawn at half opacity against fully
        // opaque content. Auto-start is off, so the animation runs only when showShimmer calls
        // startShimmer.
        val config = Shimmer.AlphaHighlightBuilder()
            .setDuration(1000L)
            .setBaseAlpha(1.0f)
            .setHighlightAlpha(0.5f)
            .setDropoff(0.8f)
            .setAutoStart(false)
            .build()
        setShimmer(config)
        showShimmer()
    }

    private fun applyBannerBackgrounds() {
        val theme = ThemeManager.getTheme()
        setBackgroundColor(theme.color_background_primary_city)

        // The radius dimension is truncated to whole pixels by toInt; for example, 7.9 px becomes
        // 7.
        bannerTest1.background = UiUtils.createCornerShape(
            resources.getDimension(R.dimen.shimmer_banner_radius).toInt(),
            theme.color_shimmer_background_city,
            UiUtils.sideAll
        )

        bannerTest2.background = UiUtils.createCornerShape(
            resources.getDimension(R.dimen.shimmer_banner_radius).toInt(),
            theme.color_shimmer_background_city,
            UiUtils.sideAll
        )
    }

    fun showShimmer() {
        setVisibility(View.VISIBLE)
        startShimmer()
    }

    /**
     * Overrides the library's hideShimmer, so HomeBottomSheetView.hideShimmer both stops the
     * animation and removes this view from layout with GONE.
     */
    override fun hideShimmer() {
        stopShimmer()
        setVisibility(View.GONE)
    }
}
