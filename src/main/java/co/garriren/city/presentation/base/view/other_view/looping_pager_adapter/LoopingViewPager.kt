package co.garriren.city.presentation.base.view.other_view.looping_pager_adapter

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager
import app.pager2.InfinitePagerAdapter

/**
 * A ViewPager over an InfinitePagerAdapter: with looping, the padding page at each end is swapped
 * for the real page it mirrors once scrolling stops; the indicator is told real item positions.
 */
class LoopingViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {

    interface PageChangeListener {
        fun onPageSelected(position: Int)

        fun onPageScrolled(position: Int, positionOffset: Float)
    }

    private var indicatorListener: PageChangeListener? = null

    private val looping: InfinitePagerAdapter<*>?
        get() = adapter as? InfinitePagerAdapter<*>

    init {
        addOnPageChangeListener(object : SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                val pages = looping ?: return
                indicatorListener?.onPageSelected(pages.getRealPosition(position))
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                val pages = looping ?: return
                indicatorListener?.onPageScrolled(pages.getRealPosition(position), positionOffset)
            }

            override fun onPageScrollStateChanged(state: Int) {
                val pages = looping ?: return
                if (state != SCROLL_STATE_IDLE || !pages.infiniteLoop || !pages.hasMultipleItems) return
                if (currentItem == 0) setCurrentItem(pages.count - 2, false)
                else if (currentItem == pages.count - 1) setCurrentItem(1, false)
            }
        })
    }

    fun setIndicatorPageChangeListener(listener: PageChangeListener) {
        indicatorListener = listener
    }

    /** The number of real items (padding pages left out). */
    fun getIndicatorCount(): Int = looping?.getRealCount() ?: 0

    /** Back to the first real item. */
    fun resetPosition() {
        val pages = looping ?: return
        setCurrentItem(if (pages.infiniteLoop && pages.hasMultipleItems) 1 else 0, false)
    }
}
