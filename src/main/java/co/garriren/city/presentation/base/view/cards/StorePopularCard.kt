/*
 * Shows a titled card with a horizontal row of store items and reports click and view analytics
 * for them. setItems inflates one item view per non-null model. For each item it wires a click
 * event, a one-shot pre-draw impression check and a subscription to observableScrollX, then adds
 * one horizontal scroll listener and subscribes to the caller's vertical scroll subject.
 * Horizontal scrolls are throttled by distance (scrollXStep) and debounced by a delay before the
 * offset is emitted into observableScrollX, where each item checks its visibility. Resources and
 * child views are read in onFinishInflate, so inflation must finish before setItems is called.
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
import app.home.feed.StoreModel
import app.image.ImageLoader
import app.locale.ThemeManager
import app.model2.CardClickEvent
import app.ui.style.UiUtils
import visibility.VisibilityUtils
import co.garriren.city.R
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import org.greenrobot.eventbus.EventBus
import kotlin.math.abs

class StorePopularCard(
    context: Context,
    attrs: AttributeSet?,
) : ConstraintLayout(context, attrs) {

    /**
     * Pixel size of a dimension resource, passed to every visibility check as the scroll position;
     * toInt truncates, so 12.7px becomes 12.
     */
    internal val bannerMarginBottom = resources.getDimension(R.dimen.city_margin_bottom_banner_card).toInt()

    private lateinit var iconView: ImageView
    private lateinit var titleView: TextView
    private lateinit var seeMoreView: TextView
    internal lateinit var horizontalScrollView: HorizontalScrollView
    private lateinit var scrollContainer: LinearLayout
    /**
     * Horizontal offset captured on the first pre-draw, used as the start reference for the
     * right-to-left end test.
     */
    private var initialScrollX = 0
    /**
     * Minimum distance in pixels from targetScrollX that a scroll must cover before a new emission
     * is scheduled.
     */
    private var scrollXStep = 0f
    /**
     * Offset seen at the previous scroll callback, used to skip callbacks where the horizontal
     * position did not change.
     */
    private var lastScrollX = 0
    /**
     * Last offset scheduled for emission; ScrollPositionObserver also writes it.
     */
    internal var targetScrollX = 0

    /**
     * A PublishSubject replays nothing, so a subscriber only receives offsets emitted after it
     * subscribes.
     */
    var observableScrollX: PublishSubject<Int> = PublishSubject.create()
    /**
     * Bound to the main looper, so the delayed emission and the subscribers' visibility checks run
     * on the UI thread.
     */
    private var handler = Handler(Looper.getMainLooper())
    private var scrollDelayMillis = 0L

    /**
     * Debounces emissions while the card is vertically visible: it records the offset, cancels the
     * pending post and schedules a new one. A burst of scrolls within scrollDelayMillis therefore
     * yields a single emission of the latest targetScrollX.
     */
    private fun scheduleScroll(itemVisibleX: Int, scrollPosition: Int, homeBottomSheet: NestedScrollView) {
        if (VisibilityUtils.isVerticallyVisible(this, scrollPosition, homeBottomSheet)) {
            targetScrollX = itemVisibleX
            // A null token removes every pending callback and message on this handler, here the
            // previously scheduled emission.
            handler.removeCallbacksAndMessages(null)
            handler.postDelayed({
                observableScrollX.onNext(targetScrollX)
            }, scrollDelayMillis)
        }
    }

    private fun scrollIfNeededRtl(itemVisibleX: Int, containerStartX: Int, horizontalScrollView: HorizontalScrollView, scrollPosition: Int, homeBottomSheet: NestedScrollView) {
        // In right-to-left layouts the offset is measured from initialScrollX. When the content's
        // right edge lies within that distance plus the view width, the end has been reached, and
        // the emission is scheduled without the step threshold.
        if (horizontalScrollView.getChildAt(0).right <= abs(horizontalScrollView.scrollX - containerStartX) + horizontalScrollView.width) {
            scheduleScroll(itemVisibleX, scrollPosition, homeBottomSheet)
        } else if (abs(targetScrollX - itemVisibleX) >= scrollXStep) {
            // Otherwise only a move of at least scrollXStep schedules. For example, with a step of
            // 100 and a target of 300, offset 350 is skipped and 400 schedules.
            scheduleScroll(itemVisibleX, scrollPosition, homeBottomSheet)
        }
    }

    private fun checkScrollThreshold(itemVisibleX: Int, horizontalScrollView: HorizontalScrollView, scrollPosition: Int, homeBottomSheet: NestedScrollView) {
        // Left-to-right end test: the content's right edge is compared with the visible right
        // edge, scrollX plus width.
        if (horizontalScrollView.getChildAt(0).right <= horizontalScrollView.scrollX + horizontalScrollView.width) {
            scheduleScroll(itemVisibleX, scrollPosition, homeBottomSheet)
        } else if (abs(targetScrollX - itemVisibleX) >= scrollXStep) {
            scheduleScroll(itemVisibleX, scrollPosition, homeBottomSheet)
        }
    }

    private fun bindViews() {
        iconView = findViewById(R.id.imageViewIcon)
        titleView = findViewById(R.id.textViewTitle)
        seeMoreView = findViewById(R.id.textViewSeeMore)
        horizontalScrollView = findViewById(R.id.horizontalScrollView)
        scrollContainer = findViewById(R.id.linearLayoutScrollContainer)
    }

    /**
     * Each call adds another listener to the view tree observer.
     */
    private fun addScrollListener(homeBottomSheet: NestedScrollView) {
        // This callback fires for any scroll in the view tree, including vertical ones, which is
        // why the horizontal offset is compared with lastScrollX.
        horizontalScrollView.viewTreeObserver.addOnScrollChangedListener {
            if (lastScrollX != horizontalScrollView.scrollX) {
                onScrolled(
                    scrollPosition = bannerMarginBottom,
                    homeBottomSheet = homeBottomSheet,
                )
            }
            // Updated after the check on every callback, so the next callback compares against
            // this one.
            lastScrollX = horizontalScrollView.scrollX
        }
    }

    private fun onScrolled(scrollPosition: Int, homeBottomSheet: NestedScrollView) {
        val scrollX = horizontalScrollView.scrollX
        // The direction comes from UiUtils and decides which end-of-content test applies.
        if (UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            scrollIfNeededRtl(
                itemVisibleX = scrollX,
                containerStartX = initialScrollX,
                horizontalScrollView = horizontalScrollView,
                scrollPosition = scrollPosition,
                homeBottomSheet = homeBottomSheet,
            )
        } else {
            checkScrollThreshold(
                itemVisibleX = scrollX,
                horizontalScrollView = horizontalScrollView,
                scrollPosition = scrollPosition,
                homeBottomSheet = homeBottomSheet,
            )
        }
    }

    /**
     * Child views exist only once inflation finishes, so binding and styling happen here.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        setupCard()
    }

    private fun setupCard() {
        // Step and delay stay 0 until this runs; with 0 they would schedule every change with no
        // delay.
        scrollXStep = resources.getDimension(R.dimen.card_scroll_x_step)
        scrollDelayMillis = resources.getInteger(R.integer.page_scroll_x_time).toLong()
        bindViews()
        applyLayoutDirection()
        applyTypeface()
        applyThemeColors()
    }

    private fun applyLayoutDirection() {
        UiUtils.setLayoutDirectionByLocale(this)
    }

    private fun applyTypeface() {
        val typeface = UiUtils.getTypeface(context)
        titleView.typeface = typeface
        seeMoreView.typeface = typeface
    }

    private fun applyThemeColors() {
        val theme = ThemeManager.getTheme()
        titleView.setTextColor(theme.color_text_primary_city)
        seeMoreView.setTextColor(theme.color_text_primary_city)
    }

    private fun trackViewImpression(item: StorePopularCardItem, id: Int?, source: String?, homeBottomSheet: NestedScrollView) {
        // The listener removes itself on the first pre-draw, when the scroll offsets are laid out,
        // and seeds initialScrollX and lastScrollX from them.
        horizontalScrollView.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                horizontalScrollView.viewTreeObserver.removeOnPreDrawListener(this)
                initialScrollX = horizontalScrollView.scrollX
                lastScrollX = horizontalScrollView.scrollX
                val isVisibleVertically = VisibilityUtils.isVerticallyVisible(
                    view = this@StorePopularCard,
                    scrollPosition = bannerMarginBottom,
                    homeBottomSheet = homeBottomSheet,
                )
                if (isVisibleVertically) {
                    // This first check adds UiUtils.dp200 to the banner margin, unlike the later
                    // scroll-driven checks.
                    val isItemVisible = VisibilityUtils.isVisibleInScrollView(
                        view = item,
                        scrollPosition = bannerMarginBottom + UiUtils.dp200,
                        horizontalScrollView = horizontalScrollView,
                        container = this@StorePopularCard,
                        homeBottomSheet = homeBottomSheet,
                    )
                    if (isItemVisible) {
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
                // Returning false cancels that one draw pass.
                return false
            }
        })
    }

    /**
     * A null list or null entries are skipped. Items appear in list order, and repeated calls
     * append further items.
     */
    fun setItems(items: List<StoreModel?>?, homeBottomSheet: NestedScrollView, observableScrollY: PublishSubject<Int>, compositeDisposable: CompositeDisposable, source: String?) {
        if (items != null) {
            items.forEach { item ->
                if (item != null) {
                    val itemView = addItemView()
                    itemView.setData(item)
                    // Subscribing before any emission lets the item see every later horizontal
                    // offset.
                    observeScrollX(itemView, item.id, source, homeBottomSheet, compositeDisposable)
                    trackViewImpression(itemView, item.id, source, homeBottomSheet)
                    setItemClickListener(itemView, item.id, source)
                }
            }
            // Added only once per setItems call, after all items, so every item is already
            // subscribed when scroll emissions start.
            addScrollListener(homeBottomSheet)
            // Values from the caller's vertical subject drive ScrollPositionObserver, which
            // re-emits the horizontal offset when the card comes into view.
            subscribeScrollPosition(homeBottomSheet, observableScrollY, compositeDisposable)
        }
    }

    private fun observeScrollX(item: StorePopularCardItem, id: Int?, source: String?, homeBottomSheet: NestedScrollView, disposables: CompositeDisposable) {
        observableScrollX
            .subscribe(
                ScrollAnalyticsObserver(
                    disposables = disposables,
                    item = item,
                    card = this@StorePopularCard,
                    homeBottomSheet = homeBottomSheet,
                    id = id,
                    source = source,
                )
            )
    }

    private fun subscribeScrollPosition(homeBottomSheet: NestedScrollView, observableScrollY: PublishSubject<Int>, disposables: CompositeDisposable) {
        observableScrollY
            .subscribe(
                ScrollPositionObserver(
                    disposables = disposables,
                    card = this@StorePopularCard,
                    homeBottomSheet = homeBottomSheet,
                )
            )
    }

    fun setIcon(url: String) {
        ImageLoader.loadImage(url, iconView)
    }

    fun setSeeMoreTitle(text: String) {
        seeMoreView.text = text
    }

    fun setTitle(text: String) {
        titleView.text = text
    }

    private fun addItemView(): StorePopularCardItem {
        val inflater = LayoutInflater.from(context)
        // Inflated with attachToRoot false and then added to the scroll row rather than the card;
        // the cast requires the layout's root to be a StorePopularCardItem.
        val itemView = inflater.inflate(R.layout.store_popular_card_item, this, false) as StorePopularCardItem
        scrollContainer.addView(itemView)
        return itemView
    }

    /**
     * Clicks post the same event shape as impressions, differing only in clickType.
     */
    private fun setItemClickListener(item: StorePopularCardItem, id: Int?, source: String?) {
        item.setOnClickListener {
            EventBus.getDefault().post(
                CardClickEvent(
                    id = id,
                    source = source,
                    cardType = HomeFeedType.STORE.typeName,
                    clickType = "click",
                )
            )
        }
    }

}
