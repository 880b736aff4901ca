/*
 * Positions the cards from one number, scrollOffset. fill() derives the front card and how far it
 * has slid off, lays out that card and up to two behind it, and recycles the rest. Scrolling
 * changes scrollOffset and runs fill() again, and when scrolling stops, onScrollStateChanged
 * smooth-scrolls to the nearest whole card. itemSize is taken from the front card during fill(),
 * so scroll steps depend on a layout having happened.
 */
package co.garriren.city.transportation.presentation.servant.request.view.suggestion.lib

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.max
import kotlin.math.min

/**
 * Lays the suggestion cards out as a stack: the current card in front, the next ones peeking out
 * behind it, each [setItemOffset] pixels further along the orientation. Scrolling moves one card
 * per card height; a released scroll settles on the nearest card, and every change of the front
 * card is told to the [ItemChangedListener] (-1 when the stack is empty).
 */
class StackLayoutManager(private val orientation: ScrollOrientation) : RecyclerView.LayoutManager() {

    enum class ScrollOrientation { TOP_TO_BOTTOM }

    interface ItemChangedListener {
        fun onItemChanged(position: Int)
    }

    private var itemOffset = 0
    private var itemChangedListener: ItemChangedListener? = null
    private var recyclerView: RecyclerView? = null
    private var scrollOffset = 0
    /**
     * Height of the front card, margins included, from the latest fill(); it is 0 before the first
     * layout.
     */
    private var itemSize = 0
    private var lastReported = -1

    fun setItemOffset(offset: Int) {
        itemOffset = offset
        requestLayout()
    }

    fun setItemChangedListener(listener: ItemChangedListener?) {
        itemChangedListener = listener
    }

    /**
     * Rounds to the nearest card: with itemSize 400, an offset of 650 gives (650 + 200) / 400 = 2,
     * and an offset of 550 gives 1.
     */
    private val currentPosition: Int
        get() = if (itemCount == 0) -1
        else if (itemSize == 0) 0
        else min(itemCount - 1, (scrollOffset + itemSize / 2) / itemSize)

    private val maxOffset: Int get() = max(0, (itemCount - 1) * itemSize)

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams =
        RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    override fun isAutoMeasureEnabled(): Boolean = true

    override fun canScrollVertically(): Boolean = itemCount > 1

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        recyclerView = view
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        if (itemCount == 0) {
            removeAndRecycleAllViews(recycler)
            scrollOffset = 0
            reportCurrent()
            return
        }
        fill(recycler)
    }

    private fun fill(recycler: RecyclerView.Recycler) {
        detachAndScrapAttachedViews(recycler)
        // Clamped because items may have been removed since the offset was set.
        scrollOffset = scrollOffset.coerceIn(0, maxOffset)
        val first = if (itemSize == 0) 0 else min(itemCount - 1, scrollOffset / itemSize)
        // With itemSize 400 and scrollOffset 500, first is 1 and progress is 0.25, meaning card 1
        // has slid a quarter of the way off.
        val progress = if (itemSize == 0) 0f else (scrollOffset - first * itemSize).toFloat() / itemSize
        // Back cards are added first so the front card is drawn over them.
        for (position in min(itemCount - 1, first + VISIBLE_BEHIND) downTo first) {
            val view = recycler.getViewForPosition(position)
            addView(view)
            measureChildWithMargins(view, 0, 0)
            // With its margins: layoutDecoratedWithMargins takes them off the bounds given
            val margins = view.layoutParams as RecyclerView.LayoutParams
            val width = getDecoratedMeasuredWidth(view) + margins.leftMargin + margins.rightMargin
            val height = getDecoratedMeasuredHeight(view) + margins.topMargin + margins.bottomMargin
            if (position == first) itemSize = height
            val depth = position - first - progress
            // The front card slides up by its progress, while a card behind sits depth ×
            // itemOffset lower; depth 0.75 with itemOffset 40 gives 30 px.
            val top = if (position == first) paddingTop - (progress * height).toInt()
            else paddingTop + (depth * itemOffset).toInt()
            layoutDecoratedWithMargins(view, paddingLeft, top, paddingLeft + width, top + height)
            // Depth 1 scales to 0.95 and depth 2 to 0.9; the front card's depth is at most zero,
            // so it stays full size.
            val scale = 1f - SCALE_STEP * max(0f, depth)
            view.scaleX = scale
            view.scaleY = scale
        }
        // Views that were scrapped but not added again are recycled; the list is copied because
        // recycling changes it.
        for (holder in recycler.scrapList.toList()) recycler.recycleView(holder.itemView)
        reportCurrent()
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        val target = (scrollOffset + dy).coerceIn(0, maxOffset)
        // Returning less than dy at either end tells RecyclerView that the edge was reached.
        val consumed = target - scrollOffset
        scrollOffset = target
        fill(recycler)
        return consumed
    }

    override fun scrollToPosition(position: Int) {
        // Not clamped here; the next fill() clamps it.
        scrollOffset = position * itemSize
        requestLayout()
    }

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        recyclerView.smoothScrollBy(0, position * itemSize - scrollOffset)
    }

    override fun onScrollStateChanged(state: Int) {
        if (state != RecyclerView.SCROLL_STATE_IDLE || itemCount == 0) return
        // With offset 650 and itemSize 400, this settles on card 2 by scrolling 150 px; that
        // scroll ends idle again with nothing left to settle.
        val settle = currentPosition * itemSize - scrollOffset
        if (settle != 0) recyclerView?.smoothScrollBy(0, settle)
    }

    private fun reportCurrent() {
        val current = currentPosition
        if (current != lastReported) {
            lastReported = current
            itemChangedListener?.onItemChanged(current)
        }
    }

    private companion object {
        const val VISIBLE_BEHIND = 2
        const val SCALE_STEP = 0.05f
    }
}
