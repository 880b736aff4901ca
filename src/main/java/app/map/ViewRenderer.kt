/*
 * Renders an Android view off-screen into a bitmap by measuring it, laying it out and drawing it
 * onto a canvas.
 */
package app.map

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View

class ViewRenderer(view: View) {
    private var view: View? = view

    /** Draws the view into a transparent bitmap of its measured size. */
    fun renderToBitmap(): Bitmap? {
        if(view != null) {
            // UNSPECIFIED lets the view report its own preferred size instead of fitting a parent.
            val measureSpec = View.MeasureSpec.makeMeasureSpec(
                View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            view?.measure(measureSpec, measureSpec)
            val viewWidth = view?.measuredWidth
            val viewHeight = view?.measuredHeight
            viewWidth?.let {
                if (viewHeight != null) {
                    // Layout must follow measure and come before draw, or the view has no bounds
                    // to draw into.
                    view?.layout(0, 0,viewWidth, viewHeight)
                }
            }

            viewWidth?.let {
                val bitmap = viewHeight?.let {
                    // createBitmap throws for a zero width or height, so an empty view fails here.
                    Bitmap.createBitmap(viewWidth, it, Bitmap.Config.ARGB_8888)
                }
                bitmap?.eraseColor(Color.TRANSPARENT)
                val canvas = bitmap?.let { Canvas(it) }
                view?.draw(canvas)
                return bitmap
            }
        }
        return null
    }
}
