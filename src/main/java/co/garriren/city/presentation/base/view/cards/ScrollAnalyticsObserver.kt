/*
 * Turns each horizontal scroll offset pushed through the card's observableScrollX subject into a
 * possible impression event for one store item. StorePopularCard subscribes one instance per item.
 * Each subscription handle goes into the shared CompositeDisposable, so the owner can dispose of
 * every item's subscription at once.
 */
package co.garriren.city.presentation.base.view.cards

import androidx.core.widget.NestedScrollView
import app.home.feed.HomeFeedType
import app.model2.CardClickEvent
import visibility.VisibilityUtils
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import io.reactivex.Observer

// Posts a "view" event for the item whenever the card's horizontal scroll position is emitted and the item is visible.
class ScrollAnalyticsObserver(
    private val disposables: CompositeDisposable,
    private val item: StorePopularCardItem,
    private val card: StorePopularCard,
    private val homeBottomSheet: NestedScrollView,
    private val id: Int?,
    private val source: String?,
) : Observer<Int> {

    /**
     * Nothing here disposes the subscription; it ends only when the owner clears or disposes this
     * container.
     */
    override fun onSubscribe(d: Disposable) {
        disposables.add(d)
    }

    override fun onNext(t: Int) {
        onScrollPosition(t)
    }

    private fun onScrollPosition(scrollPosition: Int) {
        // The check reads live positions from the card, its horizontal scroll view and the bottom
        // sheet, with the card's banner margin passed as the scroll position.
        val isVisible = VisibilityUtils.isVisibleInScrollView(
            view = item,
            scrollPosition = card.bannerMarginBottom,
            horizontalScrollView = card.horizontalScrollView,
            container = card,
            homeBottomSheet = homeBottomSheet,
        )
        if (isVisible) {
            EventBus.getDefault().post(
                CardClickEvent(
                    id = id,
                    source = source,
                    cardType = HomeFeedType.STORE.typeName,
                    clickType = "view",
                )
            )
        }
    }

    /**
     * Errors and completion are ignored, so the item simply stops reporting once the subject
     * terminates.
     */
    override fun onError(e: Throwable) {
    }

    override fun onComplete() {
    }

}
