/*
 * Intercepts each touch on a RecyclerView only to watch it: when the GestureDetector recognises a
 * single tap over a row, the listener gets that row and its adapter position.
 */
package app.provider3

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A list's row tap: calls [listener] with the tapped row and its adapter position. */
class ItemClickListener(context: Context, private val listener: (View?, Int) -> Unit) : RecyclerView.SimpleOnItemTouchListener() {

    private val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean = true
    })

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        val child = rv.findChildViewUnder(e.x, e.y)
        // The detector returns true only for the UP event that completes a single tap, so the
        // listener runs once per tap. The position is RecyclerView.NO_POSITION (−1) when the row
        // has no current adapter position.
        if (child != null && detector.onTouchEvent(e)) listener(child, rv.getChildAdapterPosition(child))
        // Returning false never claims the gesture, so scrolling and the rows' own touch handling
        // go on.
        return false
    }
}
