/*
 * A one-shot pre-draw hook that reports the slider's current slide once the bottom sheet is about
 * to draw, using a margin widened by UiUtils.dp200.
 */
package co.garriren.city.presentation.base.view.cards

import android.view.ViewTreeObserver
import co.garriren.city.presentation.home.view.HomeBottomSheetView
import app.home.feed.SliderModel
import app.ui.style.UiUtils

class SliderPreDrawListener(
    private val homeBottomSheet: HomeBottomSheetView,
    private val sliderCard: SliderCard,
    private val list: List<SliderModel?>,
    private val source: String?
) : ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        // Removed first so that later frames do not repost the view event.
        homeBottomSheet.getViewTreeObserver().removeOnPreDrawListener(this)

        sliderCard.trackPageView(
            homeBottomSheet, list,
            sliderCard.bottomMargin + UiUtils.dp200, source
        )

        // Returning false cancels this drawing pass.
        return false
    }
}
