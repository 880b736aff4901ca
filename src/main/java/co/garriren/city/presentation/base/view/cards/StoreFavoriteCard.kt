/*
 * Shows a titled, horizontally scrolling row of favorite-store items and reports clicks and
 * impressions for them on the default EventBus. addItems inflates one item per non-null model and
 * wires three things for each: a click event, a one-shot pre-draw impression and scroll-driven
 * impression checks. Horizontal scroll changes must pass an end-of-row or step check and are
 * debounced on the main-thread handler before they reach observableScrollX, which every item's
 * ImpressionObserver listens to. Emissions from the outer vertical-scroll subject republish the
 * current horizontal position the same way. onFinishInflate must run before the setters or
 * addItems, because it binds the lateinit views.
 */
package co.garriren.city.presentation.base.view.cards

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import app.home.feed.HomeFeedType
import app.home.feed.StoreFavoriteModel
import app.image.ImageLoader
import app.locale.ThemeManager
import app.model2.CardClickEvent
import app.ui.style.UiUtils
import co.garriren.city.R
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.Observer
import org.greenrobot.eventbus.EventBus
import io.reactivex.subjects.PublishSubject
import visibility.VisibilityUtils
import kotlin.math.abs

class StoreFavoriteCard : ConstraintLayout {

    private lateinit var scrollContainer: LinearLayout
    private lateinit var horizontalScrollView: HorizontalScrollView
    private lateinit var seeMoreView: TextView
    private lateinit var titleView: TextView
    private lateinit var iconView: ImageView

    /**
     * This handler belongs to this card alone, so clearing its queue in scrollToPosition drops
     * only this card's pending emissions.
     */
    private var handler = Handler(Looper.getMainLooper())
    /**
     * Each emission makes every ImpressionObserver subscribed in addItems recheck its item's
     * visibility.
     */
    var observableScrollX: PublishSubject<Int> = PublishSubject.create()

    /**
     * Pixel offset from the banner-margin dimension, truncated to Int. It is passed as the
     * vertical offset to every visibility check.
     */
    private val bottomMargin: Int
    /**
     * The minimum horizontal travel in pixels before a mid-row scroll is emitted. It is read from
     * card_scroll_x_step in initView.
     */
    private var scrollXStep = 0f
    /**
     * The last position handed to scrollToPosition or republished by ScrollXObserver; the step
     * check measures from it.
     */
    private var lastScrollPosition = 0
    /**
     * Debounce delay in milliseconds, read from page_scroll_x_time.
     */
    private var pageScrollDelay: Long = 0
    /**
     * The scroll position captured at the first pre-draw after items are added. The RTL end-of-row
     * check measures travel from it.
     */
    private var previousScrollX = 0
    /**
     * The horizontal position seen by the last scroll-changed callback. It is used to ignore
     * callbacks where only some other view scrolled.
     */
    private var cachedScrollX = 0

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        bottomMargin = this.getResources()
            .getDimension(
                co.garriren.city.R.dimen.city_margin_bottom_banner_card
            ).toInt()
    }

    /**
     * Does nothing unless the card is vertically visible in the bottom sheet at the given offset.
     * Otherwise it cancels any pending emission and posts a new one after pageScrollDelay. The new
     * one reads lastScrollPosition when it fires, so a burst of scroll events yields one emission
     * with the latest position.
     */
    private fun scrollToPosition(position: Int, offset: Int, homeBottomSheet: NestedScrollView) {
        if (VisibilityUtils.isVerticallyVisible(this, offset, homeBottomSheet)) {
            lastScrollPosition = position

            handler.removeCallbacksAndMessages(null)

            handler.postDelayed({
                observableScrollX.onNext(lastScrollPosition)
            }, pageScrollDelay)
        }
    }

    /**
     * RTL form of the check. The row counts as at its end when the content's right edge is within
     * the viewport width plus the distance scrolled since previousScrollX. Example: right edge
     * 1000, width 400, and scrollX 600 away from previousScrollX gives 1000 ≤ 1000, so the
     * position is emitted at once. Otherwise it is emitted only after moving at least scrollXStep
     * from lastScrollPosition.
     */
    private fun scrollCardIntoView(
        currentScrollX: Int,
        previousScrollX: Int,
        scrollView: HorizontalScrollView,
        bottomMargin: Int,
        homeBottomSheet: NestedScrollView
    ) {
        if (scrollView.getChildAt(0).getRight() <=
            (scrollView.width + Math.abs(scrollView.scrollX - previousScrollX))
        ) {
            scrollToPosition(currentScrollX, bottomMargin, homeBottomSheet)
        } else if (abs(lastScrollPosition - currentScrollX) >= scrollXStep) {
            scrollToPosition(currentScrollX, bottomMargin, homeBottomSheet)
        }
    }

    /**
     * The inflated layout must contain all five ids; this runs from initView after inflation.
     */
    private fun bindViews() {
        iconView = findViewById(R.id.imageViewIcon)
        titleView = findViewById(R.id.textViewTitle)
        seeMoreView = findViewById(R.id.textViewSeeMore)
        horizontalScrollView = findViewById(R.id.horizontalScrollView)
        scrollContainer = findViewById(R.id.linearLayoutScrollContainer)
    }

    /**
     * This tree-wide listener also fires when other views, such as the bottom sheet, scroll, so
     * comparing with cachedScrollX keeps only real horizontal moves. cachedScrollX is updated
     * after the check, so the next callback compares against this one.
     */
    private fun observeScroll(homeBottomSheet: NestedScrollView) {
        horizontalScrollView.getViewTreeObserver()
            .addOnScrollChangedListener {
                if (cachedScrollX != horizontalScrollView.scrollX) {
                    scrollToItem(bottomMargin, homeBottomSheet)
                }
                cachedScrollX = horizontalScrollView.scrollX
            }
    }

    private fun scrollToItem(offset: Int, homeBottomSheet: NestedScrollView) {
        val currentScrollX = horizontalScrollView.scrollX

        // Right-to-left layouts compare against the last recorded scroll position
        if (UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            scrollCardIntoView(
                currentScrollX,
                previousScrollX,
                horizontalScrollView,
                offset,
                homeBottomSheet
            )
        } else {
            scrollToItemSimple(currentScrollX, horizontalScrollView, offset, homeBottomSheet)
        }
    }

    /**
     * Runs from onFinishInflate, so resources are read and views are bound before any public
     * setter or addItems uses them.
     */
    private fun initView() {
        scrollXStep = this.getResources()
            .getDimension(co.garriren.city.R.dimen.card_scroll_x_step)

        pageScrollDelay = this.getResources()
            .getInteger(R.integer.page_scroll_x_time).toLong()

        bindViews()
        applyCardStyle()
        applyTypeface()
        applyTextColors()
    }

    /**
     * Each tap posts a CardClickEvent with the action "click", carrying the item's id, the
     * caller's source and the store-favorite type name. A null id or source is passed on
     * unchanged.
     */
    private fun setItemClickListener(item: StoreFavoriteCardItem, itemId: Int?, source: String?) {
        item.setOnClickListener {
            val cardClickEvent = CardClickEvent(
                itemId,
                source,
                HomeFeedType.STORE_FAVORITE.typeName,
                "click"
            )
            EventBus.getDefault().post(cardClickEvent)
        }
    }

    private fun applyCardStyle() {
        UiUtils.setLayoutDirectionByLocale(this)
    }

    private fun applyTextColors() {
        val theme = ThemeManager.getTheme()

        titleView.setTextColor(theme.color_text_primary_city)
        seeMoreView.setTextColor(theme.color_text_primary_city)
    }

    private fun applyTypeface() {
        val typeface = UiUtils.getTypeface(context)

        titleView.setTypeface(typeface)
        seeMoreView.setTypeface(typeface)
    }

    /**
     * Fires once, on the row's next pre-draw. It records the current scroll position as the
     * baseline for both scroll checks. It posts a "view" event if the card is vertically visible
     * and the item is visible in the row with an extra UiUtils.dp200 of offset.
     */
    private fun trackItemImpression(
        item: StoreFavoriteCardItem,
        itemId: Int?,
        source: String?,
        homeBottomSheet: NestedScrollView
    ) {
        horizontalScrollView.getViewTreeObserver()
            .addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    // The listener is removed first so it runs only once; each item adds its own,
                    // so the baselines are reset once per item.
                    horizontalScrollView.getViewTreeObserver().removeOnPreDrawListener(this)

                    previousScrollX = horizontalScrollView.scrollX
                    cachedScrollX = horizontalScrollView.scrollX

                    if (VisibilityUtils.isVerticallyVisible(this@StoreFavoriteCard, bottomMargin, homeBottomSheet) &&
                        VisibilityUtils.isVisibleInScrollView(
                            item, bottomMargin + UiUtils.dp200,
                            horizontalScrollView, this@StoreFavoriteCard, homeBottomSheet
                        )
                    ) {
                        val cardClickEvent = CardClickEvent(
                            itemId,
                            source,
                            HomeFeedType.STORE_FAVORITE.typeName,
                            "view"
                        )
                        EventBus.getDefault().post(cardClickEvent)
                    }
                    // Returning false cancels the current drawing pass.
                    return false
                }
            })
    }

    /**
     * onSubscribe puts the disposable into compositeDisposable, so disposing that container stops
     * this item's tracking.
     */
    private fun subscribeItemTracking(
        item: StoreFavoriteCardItem,
        itemId: Int?,
        source: String?,
        homeBottomSheet: NestedScrollView,
        compositeDisposable: CompositeDisposable
    ) {
        observableScrollX.subscribe(
            ImpressionObserver(
                compositeDisposable,
                item,
                this@StoreFavoriteCard,
                homeBottomSheet,
                itemId,
                source
            )
        )
    }

    /**
     * Each vertical-scroll emission makes ScrollXObserver republish the horizontal position, so
     * items that come into view through vertical scrolling are also checked.
     */
    private fun subscribeScroll(
        homeBottomSheet: NestedScrollView,
        observableScrollY: PublishSubject<Int>,
        compositeDisposable: CompositeDisposable
    ) {
        observableScrollY.subscribe(
            ScrollXObserver(
                compositeDisposable,
                this@StoreFavoriteCard,
                homeBottomSheet
            )
        )
    }

    companion object {

        /**
         * Errors and completion from the vertical subject are ignored.
         */
        private class ScrollXObserver(
            private val compositeDisposable: CompositeDisposable,
            private val card: StoreFavoriteCard,
            private val homeBottomSheet: NestedScrollView
        ) : Observer<Int> {

            override fun onSubscribe(d: Disposable) {
                compositeDisposable.add(d)
            }

            override fun onNext(t: Int) {
                updateScrollX(t)
            }

            override fun onError(e: Throwable) {}

            override fun onComplete() {}

            /**
             * Reads the row's live scrollX and emits it at once, without the debounce or step
             * check, and only while the card is vertically visible.
             */
            private fun updateScrollX(scrollY: Int) {
                if (VisibilityUtils.isVerticallyVisible(card, card.bottomMargin, homeBottomSheet)) {
                    card.lastScrollPosition = card.horizontalScrollView.scrollX
                    card.observableScrollX.onNext(card.lastScrollPosition)
                }
            }
        }

        /**
         * Bound to one item. Every emission rechecks that item and posts a "view" event when it is
         * visible, so an item can be reported many times while it stays in view.
         */
        private class ImpressionObserver(
            private val compositeDisposable: CompositeDisposable,
            private val item: StoreFavoriteCardItem,
            private val card: StoreFavoriteCard,
            private val homeBottomSheet: NestedScrollView,
            private val itemId: Int?,
            private val source: String?
        ) : Observer<Int> {

            override fun onSubscribe(d: Disposable) {
                compositeDisposable.add(d)
            }

            override fun onNext(t: Int) {
                trackImpression(t)
            }

            override fun onError(e: Throwable) {}

            override fun onComplete() {}

            private fun trackImpression(scrollX: Int) {
                // Uses bottomMargin alone as the offset, without the dp200 extra used by the first
                // pre-draw check.
                if (VisibilityUtils.isVisibleInScrollView(
                        item, card.bottomMargin,
                        card.horizontalScrollView, card, homeBottomSheet
                    )
                ) {
                    val cardClickEvent = CardClickEvent(
                        itemId,
                        source,
                        HomeFeedType.STORE_FAVORITE.typeName,
                        "view"
                    )
                    EventBus.getDefault().post(cardClickEvent)
                }
            }
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initView()
    }

    /**
     * The URL is loaded as given, while item images are prefixed with the file base URL.
     */
    fun setIcon(url: String) {
        ImageLoader.loadImage(url, iconView)
    }

    fun setSeeMoreTitle(text: String) {
        seeMoreView.setText(text)
    }

    fun setTitle(text: String) {
        titleView.setText(text)
    }

    /**
     * Inflates with this card as the parent only for layout params, then adds the item to the
     * scroll container. The layout's root must be a StoreFavoriteCardItem, or the cast throws.
     */
    private fun createItemView(): StoreFavoriteCardItem {
        val item = LayoutInflater.from(context).inflate(
            R.layout.store_favorite_card_item, this, false
        ) as StoreFavoriteCardItem

        scrollContainer.addView(item)

        return item
    }

    /**
     * A null list adds nothing and wires no scroll handling, and null entries are skipped. New
     * items are appended after any already in the row. The scroll listener and the vertical
     * subscription are set up after the loop, once for each call.
     */
    fun addItems(
        items: List<StoreFavoriteModel?>?,
        homeBottomSheet: NestedScrollView,
        observableScrollY: PublishSubject<Int>,
        compositeDisposable: CompositeDisposable,
        source: String?
    ) {
        if (items != null) {
            items.forEach { model ->
                model?.let { favorite ->
                    val item = createItemView()

                    item.setData(favorite)
                    subscribeItemTracking(item, favorite.id, source, homeBottomSheet, compositeDisposable)
                    trackItemImpression(item, favorite.id, source, homeBottomSheet)
                    setItemClickListener(item, favorite.id, source)
                }
            }

            observeScroll(homeBottomSheet)
            subscribeScroll(homeBottomSheet, observableScrollY, compositeDisposable)
        }
    }

    /**
     * LTR form of the check: the row counts as at its end when the content's right edge ≤ width +
     * scrollX, and then the position is emitted whatever the step. Example: right edge 1000, width
     * 400, scrollX 600 is the end. Otherwise, with a step of 50 and lastScrollPosition 100, a
     * scrollX of 140 is skipped and 150 is emitted.
     */
    private fun scrollToItemSimple(
        currentScrollX: Int,
        scrollView: HorizontalScrollView,
        bottomMargin: Int,
        homeBottomSheet: NestedScrollView
    ) {
        if (scrollView.getChildAt(0).getRight() <=
            (scrollView.width + scrollView.scrollX)
        ) {
            scrollToPosition(currentScrollX, bottomMargin, homeBottomSheet)
        } else if (abs(lastScrollPosition - currentScrollX) >= scrollXStep) {
            scrollToPosition(currentScrollX, bottomMargin, homeBottomSheet)
        }
    }
}
