/*
 * Ties a store discount card to the bottom sheet's vertical scrolling. On each vertical scroll
 * value it checks that the card is vertically visible, then copies the strip's current horizontal
 * scroll position into the card and emits it on observableScrollX. This emission skips the card's
 * scrollStep filter and debounce, so every item re-checks its visibility immediately.
 */
package co.garriren.city.presentation.base.view.cards

import androidx.core.widget.NestedScrollView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.Observer
import visibility.VisibilityUtils

class StoreDiscountScrollObserver(
    private val compositeDisposable: CompositeDisposable,
    private val storeDiscountCard: StoreDiscountCard,
    private val homeBottomSheet: NestedScrollView
) : Observer<Int> {
    override fun onSubscribe(d: Disposable) {
        compositeDisposable.add(d)
    }

    override fun onNext(o: Int) {
        updateScrollPosition(o)
    }

    override fun onError(e: Throwable) {
    }

    override fun onComplete() {
    }

    /**
     * The scrollY value is not used; only the card's vertical visibility and the strip's live
     * scrollX matter.
     */
    private fun updateScrollPosition(scrollY: Int) {
        if (VisibilityUtils.isVerticallyVisible(
                storeDiscountCard, storeDiscountCard.bottomMargin,
                homeBottomSheet
            )
        ) {
            // Writing currentScrollX also resets the baseline that the card's scrollStep
            // comparison measures from.
            storeDiscountCard.currentScrollX = storeDiscountCard.horizontalScrollView.scrollX
            storeDiscountCard.observableScrollX.onNext(storeDiscountCard.currentScrollX)
        }
    }
}
