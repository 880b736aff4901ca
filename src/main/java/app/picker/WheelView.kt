/*
 * Keeps an index into a list of strings plus a drag offset in pixels. onTouchEvent turns every
 * half row of drag into a one-step index change, and onDraw paints rows around the selected one,
 * moved by the remaining offset. On release the offset resets and the listener receives the index.
 */
package app.picker

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View

/**
 * A vertical wheel of texts: the selected one sits in the middle row, a drag scrolls the list and
 * the wheel settles on the nearest row when released, then tells the listener its index. With
 * [canLoop] the list wraps around at both ends.
 */
class WheelView(context: Context?) : View(context) {

    var canLoop = true
    private var items: List<String> = emptyList()
    private var selected = 0
    private var offset = 0f
    private var lastY = 0f
    private var listener: OnWheelChangeListener? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }
    private val visibleRows = 5

    init {
        setTextSize(16f)
    }

    fun setTextSize(sp: Float) {
        paint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, resources.displayMetrics)
        invalidate()
    }

    fun setDataList(list: List<String>) {
        items = list
        // The selection is clamped into the new list; an empty list leaves it at 0.
        selected = selected.coerceIn(0, (items.size - 1).coerceAtLeast(0))
        invalidate()
    }

    fun setInitPosition(position: Int) {
        if (items.isNotEmpty()) selected = position.coerceIn(0, items.size - 1)
        offset = 0f
        invalidate()
    }

    fun setLoopListener(listener: OnWheelChangeListener?) {
        this.listener = listener
    }

    /**
     * Five rows share the view's height; before layout the row height falls back to twice the text
     * size.
     */
    private fun rowHeight(): Float = if (height > 0) height.toFloat() / visibleRows else paint.textSize * 2

    private fun indexAt(i: Int): Int? = when {
        items.isEmpty() -> null
        // The double modulo also wraps negative indices: with 10 items, −1 gives ((−1 % 10) + 10)
        // % 10 = 9.
        canLoop -> ((i % items.size) + items.size) % items.size
        i in items.indices -> i
        else -> null
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val row = rowHeight()
        val center = height / 2f
        // One extra row is drawn above and below the five visible ones (r from −3 to 3), so rows
        // sliding in during a drag are already painted.
        for (r in -visibleRows / 2 - 1..visibleRows / 2 + 1) {
            val index = indexAt(selected + r) ?: continue
            val y = center + r * row + offset
            // The middle row is black only while the drag is less than half a row away from it.
            paint.color = if (r == 0 && Math.abs(offset) < row / 2) Color.BLACK else Color.GRAY
            // Shifting the baseline by −(descent + ascent)/2 centres the text vertically on y.
            canvas.drawText(items[index], width / 2f, y - (paint.descent() + paint.ascent()) / 2, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event ?: return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> lastY = event.y
            MotionEvent.ACTION_MOVE -> {
                offset += event.y - lastY
                lastY = event.y
                val row = rowHeight()
                // Each step moves the selection and takes a row off the offset. With rows of 40
                // px, an offset of 25 selects the previous item and leaves −15. Without looping,
                // the steps stop at either end.
                while (offset > row / 2 && (canLoop || selected > 0)) { selected = indexAt(selected - 1) ?: break; offset -= row }
                while (offset < -row / 2 && (canLoop || selected < items.size - 1)) { selected = indexAt(selected + 1) ?: break; offset += row }
                invalidate()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                offset = 0f
                invalidate()
                // The wheel snaps to the current selection and reports it on every release, even
                // when the index did not change.
                if (items.isNotEmpty()) listener?.onValueChanged(selected)
            }
        }
        return true
    }
}
