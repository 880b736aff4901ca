/*
 * Shows favourites as a horizontally scrolling row of FavouriteItemView cards, with hidden
 * scrollbars and no overscroll effect. The row is a horizontal LinearLayout created in init.
 * setData rebuilds its children from a list, and a tap on a card reaches the subclass through
 * onFavouriteSelected with that card's model and icon bitmap.
 */
package app.route.search

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import app.favourite.model.FavouriteModel
import app.ui.style.UiUtils

abstract class FavouriteStrip(context: Context) : HorizontalScrollView(context) {
    private var content: LinearLayout? = null

    init {
        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        isVerticalScrollBarEnabled = false
        isHorizontalScrollBarEnabled = false
        overScrollMode = OVER_SCROLL_NEVER
        val linearLayout = LinearLayout(context)
        linearLayout.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        linearLayout.orientation = LinearLayout.HORIZONTAL
        content = linearLayout
        addView(linearLayout)
    }

    /**
     * Receives the tapped model together with the bitmap read from that card's icon at the moment
     * of the tap.
     */
    abstract fun onFavouriteSelected(model: FavouriteModel?, icon: Bitmap?)
    /**
     * The row is created in init; this builds it only if it does not exist yet.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        if (content != null) return
        val linearLayout = LinearLayout(context)
        linearLayout.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        linearLayout.orientation = LinearLayout.HORIZONTAL
        content = linearLayout
        addView(linearLayout)
    }

    fun setData(data: List<FavouriteModel>?) {
        // Each call removes every earlier card, then frames the new cards with a 14dp-wide spacer
        // at both ends; a null or empty list leaves only the two spacers.
        content?.removeAllViews()
        content?.addView(createSpacer())
        if (data != null) {
            for (i in data.indices) {
                val view = FavouriteItemView(context)
                view.setData(data[i])
                view.setOnClickListener {
                    // getImageDrawable runs when the card is tapped, so its BitmapDrawable
                    // requirement applies to whatever the icon holds at that moment.
                    onFavouriteSelected(data[i],view.getImageDrawable())
                }
                content?.addView(view)
            }
        }
        content?.addView(createSpacer())
    }
    private fun createSpacer(): View {
        val view = View(context)
        val params = LinearLayout.LayoutParams(UiUtils.dpToPx(14.0f), UiUtils.dpToPx(60.0f))
        view.layoutParams = params
        return view
    }
}
