/*
 * Pages through a list in a ViewPager, with subclasses creating and binding the page views.
 * Looping adds one padding page before the first item and one after the last. Adapter positions
 * are translated to item indices before views are created, bound or cached. A removed page's view
 * is kept for reuse by the next page, except while a data change is being notified.
 */
package app.pager2

import android.content.Context
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

abstract class InfinitePagerAdapter<T>(
    context: Context,
    items: List<T>,
    infiniteLoop: Boolean
) : PagerAdapter() {

    var hasMultipleItems = true
    var infiniteLoop = infiniteLoop
    /**
     * This is true only while notifyDataSetChanged runs; destroyItem checks it so views torn down
     * by a data change are not cached.
     */
    private var inNotify = false
    private var items: List<T> = ArrayList()
    var viewCache = SparseArray<View>()

    init {
        setItems(items)
    }

    abstract fun bindView(view: View, position: Int, itemType: Int)

    abstract fun createView(itemType: Int, container: ViewGroup, position: Int): View

    override fun getItemPosition(o: Any): Int {
        // -2 is PagerAdapter.POSITION_NONE, so every page is destroyed and recreated on each data
        // change.
        return -2
    }

    fun getViewType(position: Int): Int {
        return 0
    }

    override fun isViewFromObject(view: View, o: Any): Boolean {
        return view === o
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        var position = position
        if (infiniteLoop && hasMultipleItems) {
            position = getRealPosition(position)
        }
        container.removeView(`object` as View)
        if (!inNotify) {
            viewCache.put(getViewType(position), `object` as View)
        }
    }

    override fun getCount(): Int {
        val count = if (items.isNotEmpty()) items.size else 0
        // Example: three items with looping give five pages, while a single item never loops and
        // gives one page.
        return if (infiniteLoop && hasMultipleItems) count + 2 else count
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        var position = position
        if (infiniteLoop && hasMultipleItems) {
            position = getRealPosition(position)
        }
        val type = getViewType(position)
        val cached = viewCache.get(type, null)
        val view: View
        if (cached == null) {
            view = createView(type, container, position)
        } else {
            view = viewCache.get(type)
            viewCache.remove(type)
        }
        bindView(view, position, type)
        container.addView(view)
        return view
    }

    override fun notifyDataSetChanged() {
        inNotify = true
        super.notifyDataSetChanged()
        inNotify = false
    }

    fun setItems(itemList: List<T>) {
        viewCache = SparseArray()
        items = itemList
        hasMultipleItems = itemList.size > 1
        notifyDataSetChanged()
    }

    fun getItem(position: Int): T? {
        return if (position < 0 || position >= items.size) {
            null
        } else items[position]
    }

    fun getLastPosition(): Int {
        // With looping, the last item sits at adapter position size, because the leading padding
        // page shifts every item up by one.
        return if (infiniteLoop) items.size else items.size - 1
    }

    fun getRealCount(): Int {
        return items.size
    }

    // Maps a looping adapter position (with one padding page at each end) to an item index
    fun getRealPosition(position: Int): Int {
        var position = position
        if (infiniteLoop && hasMultipleItems) {
            // Example with three items (count 5): position 0 maps to 2, position 4 maps to 0, and
            // positions 1 to 3 map to 0 to 2.
            position = if (position == 0) {
                getCount() - 3
            } else if (position > getCount() - 2) {
                0
            } else {
                position - 1
            }
        }
        return position
    }
}
