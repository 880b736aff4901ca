/*
 * Hosts a horizontally scrolling strip of store discount items under an icon, title and "see more"
 * header, and posts "view" and "click" CardClickEvents for the items. bindItems inflates one item
 * per non-null model, and each item subscribes to observableScrollX and gets a one-shot pre-draw
 * visibility check. Horizontal scroll changes are filtered, so they count only after moving at
 * least scrollStep or reaching the end of the strip. They are then debounced through the
 * main-thread handler by scrollDelay before currentScrollX is emitted. StoreDiscountScrollObserver
 * writes currentScrollX and emits directly when the bottom sheet scrolls vertically, so both paths
 * share currentScrollX and the same subject.
 */
package co.garriren.city.presentation.base.view.cards

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.LayoutDirection
import android.view.LayoutInflater
import android.view.ViewTreeObserver
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import co.garriren.city.R
import co.garriren.city.presentation.home.view.HomeBottomSheetView
import io.reactivex.disposables.CompositeDisposable
import app.model2.CardClickEvent
import app.home.feed.HomeFeedType
import app.home.feed.StoreDiscountModel
import app.image.ImageLoader
import app.locale.ThemeManager
import org.greenrobot.eventbus.EventBus
import app.ui.style.UiUtils
import io.reactivex.subjects.PublishSubject
import visibility.VisibilityUtils
import kotlin.math.abs

class StoreDiscountCard
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet?
) :
    ConstraintLayout(context, attrs) {
    // Used only for the debounced emission; because the handler belongs to this card, clearing its
    // callbacks affects no other card.
    private var handler = Handler(Looper.getMainLooper())
    // Minimum horizontal travel in pixels, read from a dimension resource in initView, before a
    // move counts as a new position.
    private var scrollStep = 0f
    // Debounce delay passed to postDelayed, so it is in milliseconds.
    private var scrollDelay: Long = 0

    private lateinit var imageViewIcon: ImageView
    private lateinit var textViewTitle: TextView
    private lateinit var textViewSeeMore: TextView
    internal lateinit var horizontalScrollView: HorizontalScrollView
    private lateinit var linearLayoutScrollContainer: LinearLayout


    // Every item observer listens here, so each emitted position makes every item re-check its own
    // visibility.
    var observableScrollX: PublishSubject<Int> = PublishSubject.create()

    // The last accepted scroll position. It is the baseline for the scrollStep comparison, and
    // StoreDiscountScrollObserver writes it too.
    internal var currentScrollX = 0
    // Set only by the pre-draw check; the RTL end test measures travel from it.
    private var previousScrollX = 0
    // Lets observeScroll ignore scroll-change callbacks where this strip's scrollX has not moved.
    private var lastScrollX = 0
    internal val bottomMargin =
        resources.getDimension(R.dimen.city_margin_bottom_banner_card).toInt()

    // Resource values are loaded before the views are bound and styled; it runs once, from
    // onFinishInflate.
    private fun initView() {
        scrollStep = resources.getDimension(R.dimen.card_scroll_x_step)
        scrollDelay = resources.getInteger(R.integer.page_scroll_x_time).toLong()
        bindViews()
        applyStyle()
        applyTypeface()
        applyTextColors()
    }

    private fun bindViews() {
        imageViewIcon = findViewById(R.id.imageViewIcon)
        textViewTitle = findViewById(R.id.textViewTitle)
        textViewSeeMore = findViewById(R.id.textViewSeeMore)
        horizontalScrollView = findViewById(R.id.horizontalScrollView)
        linearLayoutScrollContainer = findViewById(R.id.linearLayoutScrollContainer)
    }


    private fun applyTypeface() {
        val typeface = UiUtils.getTypeface(context)
        textViewTitle.setTypeface(typeface)
        textViewSeeMore.setTypeface(typeface)
    }

    private fun applyTextColors() {
        val theme = ThemeManager.getTheme()
        textViewTitle.setTextColor(theme.color_text_primary_city)
        textViewSeeMore.setTextColor(theme.color_text_primary_city)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initView()
    }

    // A null list does nothing, and null entries are skipped. Each non-null model adds an item, a
    // scrollX subscription, a pre-draw listener and a click handler. The strip-level scroll
    // listener and the vertical scroll subscription are added once per call.
    fun bindItems(
        list: List<StoreDiscountModel?>?,
        homeBottomSheet: HomeBottomSheetView,
        observableScrollY: PublishSubject<Int>,
        compositeDisposable: CompositeDisposable,
        source: String?
    ) {
        if (list != null) {
            list.forEach { storeDiscountModel ->
                storeDiscountModel?.let { model ->
                    val item =
                        createItemView()
                    item.setData(model)
                    subscribeScrollX(
                        item, model.id, source,
                        homeBottomSheet, compositeDisposable
                    )
                    observePreDraw(
                        item, model.id, source,
                        homeBottomSheet
                    )
                    bindItemClick(item, model.id, source)
                    item.setData(model)
                }
            }
            observeScroll(homeBottomSheet)
            subscribeScrollEvents(
                homeBottomSheet,
                observableScrollY, compositeDisposable
            )
        }

    }

    fun setTitle(text: String) {
        textViewTitle.text = text
    }

    fun setSeeMoreTitle(text: String) {
        textViewSeeMore.text = text
    }

    fun setIcon(url: String) {
       ImageLoader.loadImage(url, imageViewIcon)
    }

    // The inflated layout's root must be a StoreDiscountCardItem for the cast to succeed. Items
    // are appended, so they appear in list order.
    fun createItemView(): StoreDiscountCardItem {
        val itemView = LayoutInflater.from(context)
            .inflate(R.layout.store_discount_card_item, this, false) as StoreDiscountCardItem
        linearLayoutScrollContainer.addView(itemView)
        return itemView
    }

    private fun bindItemClick(
        item: StoreDiscountCardItem,
        modelId: Int?,
        source: String?
    ) {
        item.setOnClickListener { v ->
            EventBus.getDefault().post(
                CardClickEvent(
                    modelId,
                    source,
                    HomeFeedType.STORE_DISCOUNT.typeName,
                    "click"
                )
            )
        }
    }

    private fun applyStyle() {
        UiUtils.setLayoutDirectionByLocale(this)
    }

    // Runs once per item on the first pre-draw after binding. It records the starting scroll
    // position, then posts a "view" event if the card passes the vertical check and the item
    // passes the in-scroll-view check with a margin widened by UiUtils.dp200.
    private fun observePreDraw(
        item: StoreDiscountCardItem,
        modelId: Int?,
        source: String?,
        homeBottomSheet: NestedScrollView
    ) {

        horizontalScrollView.getViewTreeObserver()
            .addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {

                    // Removed before any work so that the check and event happen only once per
                    // registration.
                    horizontalScrollView.getViewTreeObserver().removeOnPreDrawListener(this)
                    // Both baselines start at the position found at first draw, so the first real
                    // scroll is measured from there.
                    previousScrollX = horizontalScrollView.scrollX
                    lastScrollX = horizontalScrollView.scrollX
                    if (VisibilityUtils.isVerticallyVisible(
                            this@StoreDiscountCard,
                            bottomMargin,
                            homeBottomSheet
                        )
                    ) {

                        if (VisibilityUtils.isVisibleInScrollView(
                                item,
                                bottomMargin + UiUtils.dp200,
                                horizontalScrollView, this@StoreDiscountCard, homeBottomSheet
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

                    // Returning false cancels this drawing pass.
                    return false
                }
            })
    }

    private fun subscribeScrollX(
        item: StoreDiscountCardItem,
        modelId: Int?,
        source: String?,
        homeBottomSheet: NestedScrollView,
        compositeDisposable: CompositeDisposable
    ) {
        // One observer per item, each holding its own id and view, so a single emitted position
        // fans out to per-item checks.
        observableScrollX.subscribe(
            StoreDiscountItemObserver(
                compositeDisposable,
                item, this,
                homeBottomSheet, modelId, source
            )
        )
    }

    private fun subscribeScrollEvents(
        homeBottomSheet: NestedScrollView,
        observableScrollY: PublishSubject<Int>,
        compositeDisposable: CompositeDisposable
    ) {
        // Vertical scrolling of the bottom sheet feeds StoreDiscountScrollObserver, which emits
        // the current horizontal position without the debounce.
        observableScrollY.subscribe(
            StoreDiscountScrollObserver(
                compositeDisposable, this,
                homeBottomSheet
            )
        )

    }

    private fun observeScroll(homeBottomSheet: NestedScrollView) {
        // The ViewTreeObserver serves the whole attached tree, so this callback can fire for other
        // scrolling views too. The lastScrollX check keeps only changes of this strip's scrollX.
        horizontalScrollView.getViewTreeObserver().addOnScrollChangedListener {
            if (lastScrollX != horizontalScrollView.scrollX) {
                handleScroll(bottomMargin, homeBottomSheet)
            }
            lastScrollX = horizontalScrollView.scrollX
        }
    }

    private fun handleScroll(bottomMargin: Int, homeBottomSheet: NestedScrollView) {
        val scrollX: Int = horizontalScrollView.scrollX
        // Right-to-left layouts use the end test based on travel from previousScrollX; other
        // layouts use the absolute scrollX.
        if (UiUtils.getLayoutDirection() == LayoutDirection.RTL) {
            checkScrollRight(
                scrollX,
                previousScrollX, horizontalScrollView,
                bottomMargin, homeBottomSheet
            )
        } else {
            handleScrollPosition(
                scrollX, horizontalScrollView,
                bottomMargin, homeBottomSheet
            )
        }
    }

    private fun checkScrollRight(
        scrollX: Int,
        previousScrollX: Int,
        scrollView: HorizontalScrollView,
        _bottomMargin: Int,
        homeBottomSheet: NestedScrollView
    ) {
        // End counts as reached when the content's right edge is within the width plus the travel
        // since previousScrollX. For example, with width 1000, a right edge of 1500 and travel of
        // 600, 1500 <= 1600 counts as the end.
        val isVisibleEnd =
            scrollView.getChildAt(0).right <= scrollView.width + abs(scrollView.scrollX - previousScrollX)
        if (isVisibleEnd) scheduleScrollTo(
            scrollX, _bottomMargin,
            homeBottomSheet
        ) else {
            // Away from the end, small moves are dropped. With scrollStep 100 and currentScrollX
            // 0, a scrollX of 80 is ignored, while 120 is scheduled.
            if (abs(currentScrollX - scrollX) >= scrollStep) {
                scheduleScrollTo(
                    scrollX, _bottomMargin,
                    homeBottomSheet
                )
            }
        }
    }

    private fun handleScrollPosition(
        scrollX: Int,
        scrollView: HorizontalScrollView,
        _bottomMargin: Int,
        homeBottomSheet: NestedScrollView
    ) {
        // The end is reached once the content's right edge fits in the viewport. For example,
        // content 1500 wide, width 1000 and scrollX 500 give 1500 <= 1500, so the move is
        // scheduled regardless of step.
        val isVisibleEnd = scrollView.getChildAt(0).right <= scrollView.width + scrollView.scrollX
        if (isVisibleEnd) scheduleScrollTo(
            scrollX, _bottomMargin,
            homeBottomSheet
        ) else {
            if (abs(currentScrollX - scrollX) >= scrollStep) {
                scheduleScrollTo(
                    scrollX, _bottomMargin,
                    homeBottomSheet
                )
            }
        }
    }

    // Does nothing when the card is not vertically visible. Otherwise currentScrollX is updated at
    // once, so the next step comparison is measured from this position even before the emission
    // fires.
    private fun scheduleScrollTo(
        scrollX: Int,
        _bottomMargin: Int,
        homeBottomSheet: NestedScrollView
    ) {
        if (VisibilityUtils.isVerticallyVisible(this, _bottomMargin, homeBottomSheet)) {
            currentScrollX = scrollX
            // Emit the position only once scrolling has paused for scrollDelay
            handler.removeCallbacksAndMessages(null)
            handler.postDelayed({
                // Reads currentScrollX when the callback runs, not when it was posted, so a value
                // written in the meantime is the one emitted.
                observableScrollX.onNext(
                    currentScrollX
                )
            }, scrollDelay)
        }
    }
}
