/*
 * Links vertical scrolling of the home bottom sheet to the card's per-item impression tracking.
 * For each value from the caller's vertical scroll subject, if the card is vertically on screen,
 * it pushes the card's current horizontal offset into observableScrollX. There every item's
 * ScrollAnalyticsObserver re-checks its own visibility.
 */
package co.garriren.city.presentation.base.view.cards

import androidx.core.widget.NestedScrollView
import visibility.VisibilityUtils
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.Observer

// Re-emits the card's horizontal scroll position when the vertical scroll brings the card into view.
class ScrollPositionObserver(
    private val disposables: CompositeDisposable,
    private val card: StorePopularCard,
    private val homeBottomSheet: NestedScrollView,
) : Observer<Int> {

    override fun onSubscribe(d: Disposable) {
        disposables.add(d)
    }

    override fun onNext(t: Int) {
        onScrollPosition(t)
    }

    private fun onScrollPosition(scrollPosition: Int) {
        val isVisibleVertically = VisibilityUtils.isVerticallyVisible(
            view = card,
            scrollPosition = card.bannerMarginBottom,
            homeBottomSheet = homeBottomSheet,
        )
        if (isVisibleVertically) {
            // Storing the offset in targetScrollX keeps the card's step threshold in sync, so the
            // next horizontal scroll measures its distance from here.
            card.targetScrollX = card.horizontalScrollView.scrollX
            card.observableScrollX.onNext(card.targetScrollX)
        }
    }

    /**
     * Errors and completion are ignored.
     */
    override fun onError(e: Throwable) {
    }

    override fun onComplete() {
    }

}
