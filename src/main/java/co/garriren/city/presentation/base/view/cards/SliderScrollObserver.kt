/*
 * Subscribes to the bottom sheet's vertical scroll values and asks the slider card to re-check its
 * visibility and report the current slide on each value. The subscription's Disposable joins the
 * caller's CompositeDisposable, so disposing that composite ends the tracking.
 */
package co.garriren.city.presentation.base.view.cards

import co.garriren.city.presentation.home.view.HomeBottomSheetView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import app.home.feed.SliderModel
import io.reactivex.Observer

class SliderScrollObserver(
    private val compositeDisposable: CompositeDisposable,
    private val sliderCard: SliderCard,
    private val homeBottomSheet: HomeBottomSheetView,
    private val list: List<SliderModel?>,
    private val source: String?
) : Observer<Int> {
    override fun onSubscribe(d: Disposable) {
        // Storing the Disposable lets the owner of the composite cut this subscription along with
        // its others.
        compositeDisposable.add(d)
    }

    override fun onNext(o: Int) {
        notifyScroll(o)
    }

    override fun onError(e: Throwable) {
    }

    override fun onComplete() {
    }

    /**
     * The scroll amount is not passed on; trackPageView reads the live view positions and the
     * indicator selection instead.
     */
    private fun notifyScroll(scrollY: Int) {
        sliderCard.trackPageView(
            homeBottomSheet, list, sliderCard.bottomMargin,
            source
        )

    }
}
