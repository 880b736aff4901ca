/*
 * A FrameLayout that spans its parent's width and has a fixed height, given in dp and converted to
 * pixels.
 */
package app.client.field

import android.content.Context
import android.widget.FrameLayout
import app.ui.style.UiUtils

class FixedHeightFrame(context: Context, height: Int) : FrameLayout(context) {

    init {
        val params = LayoutParams(LayoutParams.MATCH_PARENT, UiUtils.dpToPx(height.toFloat()))
        layoutParams = params
    }

}
