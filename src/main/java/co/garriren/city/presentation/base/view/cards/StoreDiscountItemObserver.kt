/*
 * Listens to a store discount card's horizontal position stream on behalf of one item, and posts a
 * "view" CardClickEvent with that item's id whenever the item passes
 * VisibilityUtils.isVisibleInScrollView. One instance exists per item. All instances share the
 * card's subject and the caller's CompositeDisposable, which receives each subscription so it can
 * be disposed with the screen's others.
 */
package co.garriren.city.presentation.base.view.cards

import androidx.core.widget.NestedScrollView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import app.model2.CardClickEvent
import app.home.feed.HomeFeedType
import org.greenrobot.eventbus.EventBus
import io.reactivex.Observer
import visibility.VisibilityUtils

class StoreDiscountItemObserver(
    private val compositeDisposable: CompositeDisposable,
    private val storeDiscountCardItem: StoreDiscountCardItem,
    private val storeDiscountCard: StoreDiscountCard,
    private val homeBottomSheet: NestedScrollView,
    private val modelId: Int?,
    private val source: String?
) : Observer<Int> {
    override fun onSubscribe(d: Disposable) {
        compositeDisposable.add(d)
    }

    /**
     * Every emission triggers a fresh check, so the same item can post "view" again on later
     * emissions.
     */
    override fun onNext(o: Int) {
        notifyViewed(o)
    }

    override fun onError(e: Throwable) {
    }

    override fun onComplete() {
    }

    /**
     * Visibility is read from the live views when the value arrives. The margin is the card's
     * bottomMargin without the UiUtils.dp200 added in the card's pre-draw check.
     */
    private fun notifyViewed(scrollX: Int) {

        if (VisibilityUtils.isVisibleInScrollView(
                storeDiscountCardItem,
                storeDiscountCard.bottomMargin, storeDiscountCard
                    .horizontalScrollView, storeDiscountCard, homeBottomSheet
            )
        ) {
            EventBus.getDefault().post(
                CardClickEvent(
                    modelId,
                    source,
                    HomeFeedType.STORE_DISCOUNT.typeName,
                    "view"
                )
            )
        }
    }
}
