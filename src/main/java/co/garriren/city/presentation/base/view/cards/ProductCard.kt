/*
 * Shows a titled horizontal strip of product items inside a scrolling bottom sheet, and reports
 * item clicks and impressions as CardClickEvent posts on the default EventBus. onFinishInflate
 * runs setup, which binds the child views, so bindItems must come after inflation. bindItems
 * inflates one ProductCardItem per non-null model and wires three impression paths: a one-time
 * check before the first draw, a debounced report after horizontal scrolling, and an immediate
 * report when the caller's vertical scroll subject emits while the card is visible. Every item
 * subscribes to the shared observableScrollX subject, so each emission rechecks the visibility of
 * all items. Subscriptions go into the caller's CompositeDisposable.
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
import co.garriren.city.R
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import app.model2.CardClickEvent
import app.home.feed.HomeFeedType
import app.home.feed.ProductModel
import app.image.ImageLoader
import org.greenrobot.eventbus.EventBus
import io.reactivex.Observer
import app.ui.style.UiUtils
import io.reactivex.subjects.PublishSubject
import app.locale.ThemeManager
import visibility.VisibilityUtils
import kotlin.math.abs

class ProductCard : ConstraintLayout {

    private lateinit var textViewTitle: TextView
    private lateinit var textViewSeeMore: TextView
    private lateinit var linearLayoutScrollContainer: LinearLayout
    private lateinit var horizontalScrollView: HorizontalScrollView
    private lateinit var imageViewIcon: ImageView
    /**
     * Last horizontal offset handed to scheduleScroll or pushed from a vertical scroll; the step
     * test measures movement from it.
     */
    private var lastScrollX: Int = 0
    /**
     * Offset captured before the first draw; only the RTL path measures from it.
     */
    private var initialScrollX: Int = 0
    /**
     * Offset seen by the previous tree scroll callback, used to ignore callbacks in which this
     * strip did not move horizontally.
     */
    private var previousScrollX: Int = 0
    /**
     * Minimum horizontal movement in pixels before a mid-strip scroll is reported; zero until
     * setup reads it.
     */
    private var scrollXStep: Float = 0f
    /**
     * Debounce delay in milliseconds for horizontal reports; zero until setup reads it.
     */
    private var scrollDelay: Long = 0L
    /**
     * Vertical margin passed to the visibility checks; read from resources when the view is
     * constructed.
     */
    private var bannerMarginBottom = resources.getDimension(R.dimen.city_margin_bottom_banner_card).toInt()
    /**
     * Carries horizontal offsets to every item's impression observer; subscribers ignore the value
     * itself and re-measure visibility from the current layout.
     */
    var observableScrollX: PublishSubject<Int> = PublishSubject.create()

    /**
     * Bound to the main looper, so delayed emissions and the view measurements they trigger run on
     * the UI thread.
     */
    private var handler = Handler(Looper.getMainLooper())

    /**
     * Kept so the same listener can be removed on detach, restored on attach, or replaced on
     * rebind.
     */
    private var scrollChangedListener: ViewTreeObserver.OnScrollChangedListener? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Dispatches by layout direction: a value of 1 from UiUtils takes the RTL path, the same value
     * applyLayoutDirection uses to make the scroll view RTL.
     */
    private fun handleScroll(diff: Int, bottomSheet: NestedScrollView) {

        val scrollX = horizontalScrollView.scrollX

        if (UiUtils.getLayoutDirection() == 1) {
            handleRtlScroll(scrollX, initialScrollX, horizontalScrollView, diff, bottomSheet)
        } else {
            handleLtrScroll(scrollX, horizontalScrollView, diff, bottomSheet)
        }
    }

    private fun handleLtrScroll(
        scrollX: Int,
        view: HorizontalScrollView,
        diff: Int,
        bottomSheet: NestedScrollView
    ) {
        // When the content's right edge fits within the visible window, the strip is at its end,
        // so the position is reported even if the last move was shorter than scrollXStep.
        if (view.getChildAt(0).right <= view.width + view.scrollX) {

            scheduleScroll(scrollX, diff, bottomSheet)

        } else {

            // Mid-strip, a report is scheduled only once the offset has moved at least scrollXStep
            // from lastScrollX; with a 40 px step, moving from 0 to 30 is ignored and 0 to 45 is
            // scheduled.
            if (abs(lastScrollX - scrollX) >= scrollXStep) {
                scheduleScroll(scrollX, diff, bottomSheet)
            }
        }
    }

    private fun handleRtlScroll(
        scrollX: Int,
        initialScrollX: Int,
        view: HorizontalScrollView,
        diff: Int,
        bottomSheet: NestedScrollView
    ) {
        // In RTL the scroll offset is measured from the position recorded before the first draw
        if (view.getChildAt(0).right <= view.width + abs(view.scrollX - initialScrollX)) {

            scheduleScroll(scrollX, diff, bottomSheet)
        } else {

            // The step test compares raw offsets, as in the LTR path, since lastScrollX and
            // scrollX both come from the same scroll view.
            if (abs(lastScrollX - scrollX) >= scrollXStep) {
                scheduleScroll(scrollX, diff, bottomSheet)
            }
        }
    }

    private fun scheduleScroll(scrollX: Int, diff: Int, bottomSheet: NestedScrollView) {
        // Skipped entirely while the card is not vertically visible within diff, which also leaves
        // lastScrollX unchanged for the step test.
        if (VisibilityUtils.isVerticallyVisible(this, diff, bottomSheet)) {
            lastScrollX = scrollX
            // Only the last scroll position within the delay gets emitted
            handler.removeCallbacksAndMessages(null)
            // The lambda reads lastScrollX when it runs, not when it is posted.
            handler.postDelayed({ observableScrollX.onNext(lastScrollX) }, scrollDelay)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Views are bound here, after the children are inflated; calling bindItems or the setters
        // earlier would hit uninitialised lateinit fields.
        setup()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Removing before adding keeps a listener already registered on this observer from being
        // added twice on reattach.
        scrollChangedListener?.let {
            viewTreeObserver.removeOnScrollChangedListener(it)
            viewTreeObserver.addOnScrollChangedListener(it)
        }
    }

    override fun onDetachedFromWindow() {
        // The reference is kept after removal, so onAttachedToWindow can register the same
        // listener again.
        scrollChangedListener?.let { viewTreeObserver.removeOnScrollChangedListener(it) }
        super.onDetachedFromWindow()
    }

    private fun setup() {
        scrollXStep = resources.getDimension(R.dimen.card_scroll_x_step)
        scrollDelay = resources.getInteger(R.integer.page_scroll_x_time).toLong()

        // bindViews must run before the apply steps, which all touch the lateinit views.
        bindViews()
        applyLayoutDirection()
        applyTypeface()
        applyThemeColors()
    }

    private fun addScrollListener(bottomSheet: NestedScrollView) {
        // Drops any listener from an earlier bindItems call, so only one is registered.
        scrollChangedListener?.let { viewTreeObserver.removeOnScrollChangedListener(it) }
        // The tree observer reports scrolls anywhere in the window, including the bottom sheet;
        // comparing with previousScrollX limits handling to real horizontal moves of this strip.
        val listener = ViewTreeObserver.OnScrollChangedListener {

            if (previousScrollX != horizontalScrollView.scrollX) {
                handleScroll(bannerMarginBottom, bottomSheet)
            }

            // Updated on every callback, including ignored ones, so the next comparison is against
            // the current offset.
            previousScrollX = horizontalScrollView.scrollX
        }
        scrollChangedListener = listener
        viewTreeObserver.addOnScrollChangedListener(listener)
    }

    private fun trackItemView(
        item: ProductCardItem,
        id: Int?,
        screenName: String?,
        bottomSheet: NestedScrollView
    ) {

        // Runs once per item: the listener removes itself on its first call, before any of its
        // checks.
        horizontalScrollView.viewTreeObserver.addOnPreDrawListener(object :
            ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {

                horizontalScrollView.viewTreeObserver.removeOnPreDrawListener(this)

                // Captures the starting offsets before the first draw, so RTL handling and the
                // change filter start from the laid-out position.
                initialScrollX = horizontalScrollView.scrollX
                previousScrollX = horizontalScrollView.scrollX

                VisibilityUtils.run {

                    if (isVerticallyVisible(this@ProductCard, bannerMarginBottom, bottomSheet)) {

                        // The item test uses a wider margin, bannerMarginBottom plus dp200, than
                        // the scroll-driven checks.
                        if (isVisibleInScrollView(
                                item,
                                bannerMarginBottom + UiUtils.dp200,
                                horizontalScrollView,
                                this@ProductCard,
                                bottomSheet
                            )
                        ) {

                            EventBus.getDefault().post(
                                CardClickEvent(
                                    id,
                                    screenName,
                                    HomeFeedType.PRODUCT.typeName,
                                    "view"
                                )
                            )
                        }
                    }
                }
                // Under the OnPreDrawListener contract, returning false cancels the current
                // drawing pass.
                return false
            }
        })
    }

    private fun subscribeScrollX(
        item: ProductCardItem,
        id: Int?,
        screenName: String?,
        bottomSheet: NestedScrollView,
        compositeDisposable: CompositeDisposable
    ) {
        // Each item gets its own observer on the shared subject; its Disposable goes into the
        // caller's composite, which owns disposal.
        observableScrollX.subscribe(object : Observer<Int> {
            override fun onSubscribe(d: Disposable) {
                compositeDisposable.add(d)
            }

            // The emitted offset t is not used; the visibility of this item is measured from the
            // current layout.
            override fun onNext(t: Int) {
                if (VisibilityUtils.isVisibleInScrollView(
                        item,
                        bannerMarginBottom,
                        horizontalScrollView,
                        this@ProductCard,
                        bottomSheet
                    )
                ) {
                    EventBus.getDefault().post(
                        CardClickEvent(
                            id,
                            screenName,
                            HomeFeedType.PRODUCT.typeName,
                            "view"
                        )
                    )
                }
            }

            override fun onError(e: Throwable) {}

            override fun onComplete() {}
        })
    }

    private fun subscribeScrollY(
        bottomSheet: NestedScrollView,
        observableScrollY: PublishSubject<Int>,
        compositeDisposable: CompositeDisposable
    ) {
        observableScrollY.subscribe(object : Observer<Int> {
            override fun onSubscribe(d: Disposable) {
                compositeDisposable.add(d)
            }

            override fun onNext(t: Int) {
                // Unlike horizontal scrolling, a vertical scroll emits at once without the handler
                // delay, and only while the card is visible.
                if (VisibilityUtils.isVerticallyVisible(this@ProductCard, bannerMarginBottom, bottomSheet)) {
                    // Also updates lastScrollX, so the next horizontal step is measured from this
                    // offset.
                    lastScrollX = horizontalScrollView.scrollX
                    observableScrollX.onNext(lastScrollX)
                }
            }

            override fun onError(e: Throwable) {}

            override fun onComplete() {}
        })
    }

    private fun setItemClickListener(item: ProductCardItem, id: Int?, screenName: String?) {
        // Clicks post the same event shape as impressions, with the action click.
        item.setOnClickListener {
            EventBus.getDefault().post(
                CardClickEvent(
                    id, screenName, HomeFeedType.PRODUCT.typeName, "click"
                )
            )
        }
    }

    private fun addItemView(): ProductCardItem {
        // Inflated with this card as parent only for its layout params; attachToRoot false keeps
        // it out of the card itself, and it is added to the scroll container instead.
        val item = LayoutInflater
            .from(context)
            .inflate(R.layout.product_card_item, this, false) as ProductCardItem

        linearLayoutScrollContainer.addView(item)

        return item
    }

    private fun bindViews() {
        imageViewIcon = findViewById(R.id.imageViewIcon)
        textViewTitle = findViewById(R.id.textViewTitle)
        textViewSeeMore = findViewById(R.id.textViewSeeMore)
        horizontalScrollView = findViewById(R.id.horizontalScrollView)
        linearLayoutScrollContainer = findViewById(R.id.linearLayoutScrollContainer)
    }

    private fun applyTypeface() {
        val buyerTypeface = UiUtils.getTypeface(context)
        textViewTitle.typeface = buyerTypeface
        textViewSeeMore.typeface = buyerTypeface
    }

    private fun applyLayoutDirection() {
        // Sets this card's direction from the locale, then mirrors it onto the scroll view, so
        // item order and scrollX follow the direction the scroll handlers check.
        UiUtils.setLayoutDirectionByLocale(this)

        if (UiUtils.getLayoutDirection() == 1) {
            horizontalScrollView.layoutDirection = View.LAYOUT_DIRECTION_RTL
        } else {
            horizontalScrollView.layoutDirection = View.LAYOUT_DIRECTION_LTR
        }
    }

    private fun applyThemeColors() {
        with(ThemeManager.getTheme()) {
            textViewTitle.setTextColor(color_text_primary_city)
            textViewSeeMore.setTextColor(color_text_primary_city)
        }
    }

    fun setIcon(url: String) {
        // The url is used as given, whereas item images are prefixed with the configured file URL.
        ImageLoader.loadImage(url, imageViewIcon)
    }

    fun setTitle(text: String) {
        textViewTitle.text = text
    }

    fun setSeeMoreTitle(text: String) {
        textViewSeeMore.text = text
    }

    fun bindItems(
        items: List<ProductModel?>?,
        homeBottomSheet: NestedScrollView,
        observableScrollY: PublishSubject<Int>,
        compositeDisposable: CompositeDisposable,
        screenName: String?
    ) {
        // A null list binds nothing: no items, no scroll listener and no vertical subscription.
        // Items are appended to the container, which is not cleared here.
        if (items != null) {
            items.forEach { productItem ->

                productItem?.run {

                    val item = addItemView()

                    item.setData(productItem)
                    subscribeScrollX(item, id, screenName, homeBottomSheet, compositeDisposable)
                    trackItemView(item, id, screenName, homeBottomSheet)
                    setItemClickListener(item, id, screenName)
                }
            }

            // Registered once after all items, so one listener and one vertical subscription serve
            // the whole strip.
            addScrollListener(homeBottomSheet)
            subscribeScrollY(homeBottomSheet, observableScrollY, compositeDisposable)
        }
    }
}
