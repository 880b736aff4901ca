/*
 * A horizontal row of pill-shaped tabs, each a CustomTabItemView with a title and an icon. setTabs
 * waits for a pre-draw, when the row's width is known, and createTabs then inflates one tab per
 * title, splits the width among them and sets margins by position and layout direction. Selection
 * is shown only by colour: refreshTabColors paints every tab plain and setSelectedTab then paints
 * one in the reward colour. Tab clicks and a linked ViewPager2 both follow that order, but only
 * clicks report the index to the OnTabSelectedListener.
 */
package co.garriren.city.presentation.base.view.cards

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import app.analytics.ErrorLogger
import app.locale.ThemeManager
import app.ui.style.UiUtils
import ids.ViewIds
import co.garriren.city.R
import co.garriren.city.presentation.base.view.component.CustomTabItemView

class CustomTabLayoutCard(
        context: Context,
    attrs: AttributeSet?) : LinearLayout(context, attrs) {
    /**
     * The default is the theme primary colour at half alpha; setRippleEffectColorItems changes it
     * only for tabs styled after the call.
     */
    private var rippleEffectColor = UiUtils.applyAlpha(ThemeManager.getTheme().color_primary_city,0.5f)
    private var tabMargin = UiUtils.dp8
    private var tabItems: MutableList<CustomTabItemView> = arrayListOf()
    private var tabWidth = 0
    private var selectedTab = -1
    private var onTabListener: OnTabSelectedListener? = null

    public fun setTabs(listTitle: List<String>, listIcons: List<Int>) {
        val count = listTitle.size
        // Width is zero until layout, so the tabs are built in a one-shot pre-draw listener that
        // removes itself first.
        viewTreeObserver.addOnPreDrawListener(object :
            ViewTreeObserver.OnPreDrawListener {

            override fun onPreDraw(): Boolean {
                viewTreeObserver.removeOnPreDrawListener(this);
                // width left for the tabs once the margins between them are taken off
                tabWidth = width - ((count * 2) - 2) * (tabMargin)
                // Example: if the row is 1000px wide with three tabs and tabMargin is 16px,
                // (3*2-2)*16 = 64px is taken off, leaving 936px, so each tab is 312px wide.
                createTabs(count, listTitle, listIcons, tabWidth / count)
                // Returning false cancels this frame; the newly added tabs appear in the next one.
                return false
            }
        })

    }

    fun createTabs(
        count: Int,
        listTitle: List<String>,
        listIcon: List<Int>,
        width: Int) {
        // tabs of an earlier call are taken out, so a second setTabs replaces them
        tabItems.forEach { removeView(it) }
        tabItems.clear()
        // listIcon is indexed with the same i, so it must hold at least as many entries as
        // listTitle.
        for (i in 0 until count) {
            if (count > 0 && selectedTab != -1) {
                setSelectedTab(0)
            }
            val inflater = LayoutInflater.from(context)
            val tabItem =
                inflater.inflate(R.layout.custom_tab_view, this, false) as CustomTabItemView
            tabItem.id = ViewIds.generateId()
            // The tag holds the tab's position, which onTabClick reads back as the selected index.
            tabItem.tag = i


            val params = tabItem.layoutParams as LinearLayout.LayoutParams
            params.width = width
            // In LTR the first tab keeps only an end margin and the last only a start margin; in
            // RTL these are swapped. Middle tabs, and a lone tab, get both margins.
            if(count > 1) {
                if(i == 0 || i == count -1) {
                    if(UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR) {
                        if (i == 0) {
                            params.marginEnd = tabMargin
                            params.marginStart = 0
                        } else {
                            params.marginEnd = 0
                            params.marginStart = tabMargin
                        }
                    } else {
                        if (i == 0) {
                            params.marginEnd = 0
                            params.marginStart = tabMargin

                        } else {
                            params.marginEnd = tabMargin
                            params.marginStart = 0
                        }

                    }
                } else {
                    params.marginEnd = tabMargin
                    params.marginStart = (tabMargin)

                }
            } else {
                params.marginEnd = tabMargin
                params.marginStart = (tabMargin)
            }

            tabItem.layoutParams = params

            tabItem.isClickable = true
            tabItem.isFocusable = true


            tabItem.setTitle(listTitle.get(i))
            tabItem.setImageResource(listIcon[i])
            setListener(tabItem)

            addView(tabItem)
            tabItems.add(tabItem)

            val theme = ThemeManager.getTheme()
            // Tab 0 is drawn in the reward colours and the rest in the plain ones; selectedTab
            // itself is not changed here.
            if(i == 0) {
                val rewardColor = theme.color_reward_city
                styleTab(tabItem, theme.color_background_primary_city, rewardColor, rewardColor, rewardColor)
            } else {
                styleTab(tabItem, theme.color_background_primary_city, theme.color_entry_box_border_city, theme.color_text_primary_city, theme.color_icon_city)
            }
        }
    }

    fun styleTab(tabView: CustomTabItemView, backgroundColor: Int, borderColor: Int, titleColor: Int, iconTint: Int) {
        tabView.setTextColor(titleColor)
        tabView.setIconTintColor(iconTint)
        // The round drawable is set first because the next line reads it back with getBackground
        // and wraps it as the ripple's content.
        tabView.setBackground(UiUtils.createRoundDrawable(backgroundColor, borderColor, UiUtils.dp1, UiUtils.dp24))
        tabView.setBackground(UiUtils.createRippleBackground(rippleEffectColor, tabView.getBackground(), UiUtils.dp24))
    }

    /**
     * Paints every tab in the unselected colours; callers follow it with setSelectedTab so that
     * just one tab stays highlighted.
     */
    fun refreshTabColors() {
        val theme = ThemeManager.getTheme()
        for(tabView in tabItems) {
            styleTab(tabView, theme.color_background_primary_city, theme.color_entry_box_border_city, theme.color_text_primary_city, theme.color_icon_city)
        }
    }


    private fun setListener(tabView: CustomTabItemView) {
        tabView.setOnClickListener(OnClickListener {
            onTabClick(tabView, it)
        })

    }

    private fun onTabClick(tabView: CustomTabItemView, it: View) {
        // Any exception, such as a tag that isn't an Int, is logged and the click is otherwise
        // dropped.
        try {
            refreshTabColors()
            val index = tabView.tag as Int
            setSelectedTab(index)
            if(onTabListener != null) {
                onTabListener!!.onTabSelected(selectedTab)
            }
        } catch (ex: Exception) {
            ErrorLogger.logStackTrace(ex)
        }
    }

    interface OnTabSelectedListener {
        public fun onTabSelected(index: Int)
    }

    fun setOnTabListener(onTabListener: OnTabSelectedListener ) {
        this.onTabListener = onTabListener
    }

    public fun setRippleEffectColorItems(color: Int) {
        rippleEffectColor = color
    }

    public fun setSelectedTab(index: Int) {
        // An index at or past the tab count is ignored, leaving selectedTab unchanged.
        if(index < tabItems.size) {
            selectedTab = index
            val tabView = tabItems[index]
            val theme = ThemeManager.getTheme()
            val rewardColor = theme.color_reward_city
            styleTab(tabView, theme.color_background_primary_city, rewardColor, rewardColor, rewardColor)
        }
    }

    fun setupWithViewPager(viewPager: ViewPager2) {
        viewPager.registerOnPageChangeCallback(object :ViewPager2.OnPageChangeCallback() {
            // Only recolours the tabs; the OnTabSelectedListener is not called for page changes,
            // and tab clicks don't move the pager from here.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                refreshTabColors()

                setSelectedTab(position)

            }
        })

    }

}
