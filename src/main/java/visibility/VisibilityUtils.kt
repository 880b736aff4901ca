package visibility

import android.graphics.Rect
import android.view.View
import android.widget.HorizontalScrollView

/**
 * Whether a home-feed card (or an item of its horizontal list) is on screen inside the home
 * sheet, for the feed's "view" impressions. The margin widens the sheet's visible area downward.
 */
object VisibilityUtils {

    @JvmStatic
    fun isVerticallyVisible(view: View, scrollPosition: Int, homeBottomSheet: View): Boolean {
        if (!view.isShown) return false
        val sheet = Rect()
        if (!homeBottomSheet.getGlobalVisibleRect(sheet)) return false
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val top = location[1]
        return top < sheet.bottom + scrollPosition && top + view.height > sheet.top
    }

    /** The item lies in the horizontal list's visible width, and its card is vertically visible. */
    @JvmStatic
    fun isVisibleInScrollView(view: View, scrollPosition: Int, horizontalScrollView: HorizontalScrollView, container: View, homeBottomSheet: View): Boolean {
        val left = view.left - horizontalScrollView.scrollX
        return left < horizontalScrollView.width && left + view.width > 0 && isVerticallyVisible(container, scrollPosition, homeBottomSheet)
    }
}
