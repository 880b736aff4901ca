/*
 * Shows a looping pager of SliderModel slides with a page indicator, and posts a "view"
 * CardClickEvent on EventBus for the selected slide whenever the card passes
 * VisibilityUtils.isVerticallyVisible against the home bottom sheet. The views are bound in
 * onFinishInflate, so bindData must come after inflation. bindData builds the pager, then wires
 * three triggers that all call trackPageView: page selection, a one-shot pre-draw listener on the
 * bottom sheet, and every value from the vertical scroll subject. Each bindData call registers a
 * new listener and a new subscription.
 */
package co.garriren.city.presentation.base.view.cards

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import co.garriren.city.R
import co.garriren.city.presentation.base.view.other_view.looping_pager_adapter.LoopingViewPager
import co.garriren.city.presentation.home.view.HomeBottomSheetView
import com.rd.PageIndicatorView
import io.reactivex.disposables.CompositeDisposable
import app.model2.CardClickEvent
import app.home.feed.HomeFeedType
import app.home.feed.SliderModel
import org.greenrobot.eventbus.EventBus
import ui.slider.SliderAdapter
import app.ui.style.UiUtils
import io.reactivex.subjects.PublishSubject
import visibility.VisibilityUtils

class SliderCard
@JvmOverloads
constructor(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {
    private lateinit var pageIndicatorView: PageIndicatorView
    private lateinit var loopingViewPager: LoopingViewPager


    // Read from a dimension resource in pixels and truncated to Int. The scroll and page paths
    // pass this value as the visibility margin, while the pre-draw path adds UiUtils.dp200 to it.
    val bottomMargin =
        resources.getDimension(R.dimen.city_margin_bottom_banner_card).toInt()

    // The lateinit views are assigned only here, so any bindData call made before inflation
    // finishes would hit uninitialized properties.
    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    private fun bindViews() {
        loopingViewPager = findViewById(R.id.loopingViewPager)
        pageIndicatorView = findViewById(R.id.pageIndicatorView)
    }

    private fun initViews() {
        bindViews()
        applyStyle()
    }

    // Picks the slide from pageIndicatorView.selection rather than from the pager, so the
    // indicator must already hold the current position. A null list entry still posts an event,
    // with a null id.
    internal fun trackPageView(
        homeBottomSheet: HomeBottomSheetView,
        list: List<SliderModel?>,
        _bottomMargin: Int,
        source: String?
    ) {
        if (VisibilityUtils.isVerticallyVisible(this, _bottomMargin, homeBottomSheet)) {
            EventBus.getDefault().post(
                CardClickEvent(
                    list[pageIndicatorView.selection]?.id,
                    source,
                    HomeFeedType.SLIDER.typeName,
                    "view"
                )
            )
        }
    }

    // The adapter is set before getIndicatorCount is read, so the indicator count reflects the new
    // list; resetPosition then moves the pager back to its starting page.
    private fun setupPager(list: List<SliderModel?>, source: String?) {
        val sliderAdapter =
            SliderAdapter(context, list, false, source)
        loopingViewPager.setAdapter(sliderAdapter)
        pageIndicatorView.setCount(loopingViewPager.getIndicatorCount())
        loopingViewPager.resetPosition()
    }

    private fun observeLayout(
        homeBottomSheet: HomeBottomSheetView,
        list: List<SliderModel?>,
        source: String?
    ) {
        // The listener sits on the bottom sheet's tree, not on this card's, and removes itself on
        // its first call. So it reports the slide shown in the first frame after binding.
        homeBottomSheet.getViewTreeObserver().addOnPreDrawListener(
            SliderPreDrawListener(
                homeBottomSheet, this,
                list, source
            )
        )
    }

    private fun setupPageListener(
        homeBottomSheet: HomeBottomSheetView,
        list: List<SliderModel?>, source: String?
    ) {
        loopingViewPager.setIndicatorPageChangeListener(object :
            LoopingViewPager.PageChangeListener {
            override fun onPageSelected(position: Int) {
                // Must run before trackPageView, which uses this selection as the list index. For
                // example, position 2 makes trackPageView report list[2]?.id.
                pageIndicatorView.setSelection(position)
                trackPageView(
                    homeBottomSheet,
                    list,
                    bottomMargin,
                    source
                )
            }

            override fun onPageScrolled(position: Int, positionOffset: Float) {
            }

        })
    }

    private fun applyStyle() {
        UiUtils.setLayoutDirectionByLocale(this)
    }

    private fun subscribeScroll(
        homeBottomSheet: HomeBottomSheetView,
        list: List<SliderModel?>,
        observableScrollY: PublishSubject<Int>,
        compositeDisposable: CompositeDisposable,
        source: String?
    ) {
        observableScrollY.subscribe(
            SliderScrollObserver(
                compositeDisposable, this,
                homeBottomSheet, list,
                source
            )
        )
    }

    // Does nothing when list is null, so the pager, indicator and tracking stay as they were.
    fun bindData(
        observableScrollY: PublishSubject<Int>,
        compositeDisposable: CompositeDisposable,
        list: List<SliderModel?>?,
        homeBottomSheet: HomeBottomSheetView,
        source: String?
    ) {
        if (list != null) {
            setupPager(list, source)
            updateIndicatorVisibility()
            setupPageListener(
                homeBottomSheet,
                list, source
            )
            observeLayout(
                homeBottomSheet,
                list, source
            )
            subscribeScroll(
                homeBottomSheet, list,
                observableScrollY, compositeDisposable, source
            )
        }

    }

    private fun updateIndicatorVisibility() {
        // With 0 or 1 pages the indicator is GONE; with, say, 3 pages it is VISIBLE.
        if (loopingViewPager.getIndicatorCount() > 1) {
            pageIndicatorView.visibility = VISIBLE
        } else {
            pageIndicatorView.visibility = GONE
        }
    }
}
