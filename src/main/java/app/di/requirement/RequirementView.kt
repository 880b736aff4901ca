/*
 * Builds a vertical form screen with a title bar on top, then a scroll view whose inner vertical
 * layout holds one card per segment, spacers between the cards, and finally a confirm button. The
 * constructor builds the fixed frame and stores the callback in a companion field. The title bar
 * and segment-card subclasses read that same field, so all of them report to the callback of the
 * most recently constructed form. After construction, setData fills in the cards. On confirm, each
 * card's field results are gathered in card order and sent to the callback, and setSelectedAddress
 * passes an address result to every card.
 */
package app.di.requirement

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import app.address.model.AddressResultModel
import app.client.field.FixedHeightFrame
import app.locale.ThemeManager
import app.ui.style.UiUtils
import ids.ViewIds
import co.garriren.city.transportation.core.res.Strings
import co.garriren.city.transportation.presentation.client.requirement.model.RequirementModel
import result.ResultModel
import route.callback.RouteCallback

/**
 * Requirement form: title bar, scrollable segment cards and a confirm button
 */
class RequirementView(context: Context, routeCallback: RouteCallback?) : LinearLayout(context) {

    /**
     * Adds up the field count of every segment passed to setData; a segment with no field list
     * adds nothing.
     */
    private var fieldCount = 0
    private var titleBar: TitleBarView? = null
    private var scrollView: ScrollView? = null
    private var contentLayout: LinearLayout? = null
    private var confirmButton: Button? = null

    // Typeface for the confirm button
    private var typeface: Typeface? = null

    /**
     * Holds the cards in the order they were added; onConfirmClick and setSelectedAddress both
     * walk this list.
     */
    private var sections: ArrayList<SegmentView>? = null
    /**
     * One list is reused for every confirm click: it is cleared and refilled, and the same object
     * is handed to the listener each time.
     */
    private var collectedData: ArrayList<ResultModel>? = null

    /**
     * Called from setData after the segment cards, so the 8 spacer and the button land at the
     * bottom of the scrolling content, below the last card.
     */
    private fun addConfirmButton() {
        val context = context
        val fixedHeightFrame = FixedHeightFrame(context, 8)
        contentLayout?.addView(fixedHeightFrame)
        confirmButton = Button(context, null, 0, android.R.style.Widget_Material_Button_Borderless)
        confirmButton?.id = ViewIds.generate()
        confirmButton?.layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, UiUtils.dpToPx(48f))
        confirmButton?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        confirmButton?.typeface = typeface
        confirmButton?.gravity = Gravity.CENTER
        confirmButton?.text = Strings.confirm
        confirmButton?.setOnClickListener { view -> onConfirmClick(view) }
        contentLayout?.addView(confirmButton)
    }

    /**
     * Must run after addConfirmButton, because before that the button is null and the safe calls
     * would leave it unstyled.
     */
    private fun applyTheme() {
        val theme = ThemeManager.getTheme()
        setBackgroundColor(theme.color_background_secondary)
        confirmButton?.setTextColor(theme.color_text_on_primary)
        confirmButton?.background = UiUtils.createRoundedShape(12, theme.color_primary, UiUtils.sideAll)
    }

    /**
     * Appends to the content layout and never removes anything, so each call adds its cards and
     * another confirm button after whatever is already there. Example: two segments give card,
     * spacer, card, spacer, spacer, button.
     */
    fun setData(requirementModel: RequirementModel?) {
        titleBar?.setTitle(requirementModel?.title)
        requirementModel?.segments?.forEach { segmentModel ->
            val context = context
            val segmentView: SegmentView = RequirementSegmentView(context)
            segmentView.setData(segmentModel)
            contentLayout?.addView(segmentView)
            segmentModel.fields?.size?.also { value -> fieldCount += value }
            val fixedHeightFrame = FixedHeightFrame(context, 8)
            contentLayout?.addView(fixedHeightFrame)
            sections?.add(segmentView)
        }
        addConfirmButton()
        applyTheme()
    }

    /**
     * Results are read fresh from the cards on each click. The listener is reached only when
     * sections exists, and initialize always creates it.
     */
    private fun onConfirmClick(view: View) {
        collectedData?.clear()
        sections?.let { segmentViews ->
            segmentViews.forEach { segmentView ->
                collectedData?.addAll(segmentView.getData())
            }
            collectedData?.let { data ->
                listener?.onStopsChanged(data)
            }
        }
    }

    /**
     * A null result is ignored; otherwise each card checks for itself whether one of its location
     * fields has the matching id.
     */
    fun setSelectedAddress(result: AddressResultModel?) {
        if (result != null) {
            sections?.forEach { it.setSelectedAddress(result) }
        }
    }

    private fun addTitleBar(context: Context) {
        titleBar = RequirementTitleBar(context)
        titleBar?.id = ViewIds.generate()
        addView(titleBar)
    }

    private fun addScrollView(context: Context) {
        scrollView = ScrollView(context)
        scrollView?.layoutParams = LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        scrollView?.isFillViewport = true
        scrollView?.overScrollMode = OVER_SCROLL_NEVER
        scrollView?.isVerticalScrollBarEnabled = false
        scrollView?.isHorizontalScrollBarEnabled = false
        addView(scrollView)
    }

    private fun addContentLayout(context: Context) {
        contentLayout = LinearLayout(context)
        contentLayout?.id = ViewIds.generate()
        contentLayout?.layoutParams = LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        contentLayout?.orientation = VERTICAL
        val padding = UiUtils.dpToPx(20f)
        val horizontalMargin = UiUtils.dpToPx(12f)
        contentLayout?.setPadding(horizontalMargin, padding, horizontalMargin, padding)
        scrollView?.addView(contentLayout)
    }

    /**
     * Order matters here. The lists and typeface must exist before setData uses them, and the
     * scroll view must be added before the content layout, which attaches itself to it.
     */
    private fun initialize(context: Context, routeCallback: RouteCallback?) {
        listener = routeCallback
        sections = ArrayList()
        collectedData = ArrayList()
        typeface = UiUtils.getTypeface(context)
        layoutParams = LayoutParams(MATCH_PARENT, MATCH_PARENT)
        orientation = VERTICAL
        addTitleBar(context)
        addScrollView(context)
        addContentLayout(context)
    }

    /**
     * Shared by all instances; only the constructor path assigns it, through initialize.
     */
    companion object {
        // Listener to report actions in this view
        var listener: RouteCallback? = null
            private set
    }

    init {
        initialize(context, routeCallback)
    }
}
