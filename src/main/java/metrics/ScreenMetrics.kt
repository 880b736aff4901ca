package metrics

import android.content.res.Resources

/** Screen sizes the feed's first impression check adds to a card's margin. */
object ScreenMetrics {

    /** The status bar's height: the sheet is measured below it before the first draw settles. */
    @JvmStatic
    val visibilityOffset: Int
        get() {
            val res = Resources.getSystem()
            val id = res.getIdentifier("status_bar_height", "dimen", "android")
            return if (id > 0) res.getDimensionPixelSize(id) else 0
        }
}
