/*
 * Custom ConstraintLayout for the rewards screen: it finds its toolbar, tab strip and pager after
 * inflation, then applies locale direction, title and background. Setup happens in two phases.
 * onFinishInflate runs init, which calls findViews first because every later step reads the
 * lateinit views. setupTabs and setListener are left to the owner, because they need a
 * FragmentManager, a Lifecycle and a Refreshable that the layout cannot get itself.
 * setupWithViewPager and the tab listener keep the tab strip and the ViewPager2 in step, and the
 * listener moves the pager when a tab is chosen.
 */
package co.garriren.city.presentation.reward.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.widget.ViewPager2
import co.garriren.city.R
import co.garriren.city.presentation.base.res.Strings
import co.garriren.city.presentation.base.view.cards.CustomTabLayoutCard
import co.garriren.city.presentation.reward.view.tab_fragments.DiscountFragment
import co.garriren.city.presentation.reward.view.tab_fragments.GiftsFragment
import co.garriren.uicore.pallex.toolbar.Toolbar
import app.events4.Refreshable
import app.locale.ThemeManager
import app.pager.FragmentListAdapter
import app.ui.style.UiUtils

class RewardsLayout(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    private lateinit var toolbarGifts: Toolbar
    private lateinit var tabLayoutLayoutRewards: CustomTabLayoutCard
    private lateinit var viewPagerRewards: ViewPager2

    override fun onFinishInflate() {
        super.onFinishInflate()
        init()
    }

    fun findViews() {
        toolbarGifts = findViewById(R.id.toolbarGifts)
        tabLayoutLayoutRewards = findViewById(R.id.tabLayoutRewards)
        viewPagerRewards = findViewById(R.id.viewPagerRewards)
    }

    fun init() {
        findViews()
        applyTheme()
        setupToolbar()
        updateLayoutDirection()
        setBackgroundPrimary()
    }

    fun setupToolbar() {
        toolbarGifts.setTitle(Strings.rewards)
    }

    fun applyTheme() {
        UiUtils.setLayoutDirectionByLocale(this)
    }

    /**
     * A null refreshable is passed on as is; the resulting listener then ignores back clicks.
     */
    fun setListener(refreshable: Refreshable?) {
        toolbarGifts.setListener(ToolbarListener(refreshable))
    }

    fun setBackgroundPrimary() {
        setBackgroundColor(ThemeManager.getTheme().color_background_primary_city)
    }


    /**
     * Labels, icons and fragments are added in the same order, so index 0 is discounts and index 1
     * is gifts in both the tab strip and the pager; adding to one list without the others would
     * misalign tabs and pages.
     */
    fun setupTabs(fragmentManager: FragmentManager, lifecycle: Lifecycle) {
        val tabDescriptions = arrayListOf<String>()
        tabDescriptions.add(Strings.discounts)
        tabDescriptions.add(Strings.gifts)

        val tabIconIds = arrayListOf<Int>()
        tabIconIds.add(R.drawable.ic_discount_city)
        tabIconIds.add(R.drawable.ic_gift_city)

        val fragmentAdapter = FragmentListAdapter(fragmentManager, lifecycle)
        fragmentAdapter.addFragment(DiscountFragment())
        fragmentAdapter.addFragment(GiftsFragment())

        viewPagerRewards.adapter = fragmentAdapter
        tabLayoutLayoutRewards.setTabs(tabDescriptions, tabIconIds)
        tabLayoutLayoutRewards.setupWithViewPager(viewPagerRewards)
        tabLayoutLayoutRewards.setRippleEffectColorItems(
            UiUtils.applyAlpha(
                ThemeManager.getTheme().color_reward_city,
                0.5f
            )
        )

        // The tab strip reports the chosen position and the pager jumps to that page.
        tabLayoutLayoutRewards.setOnTabListener(object : CustomTabLayoutCard.OnTabSelectedListener {
            override fun onTabSelected(position: Int) {
                viewPagerRewards.currentItem = position
            }
        })
    }

    /**
     * Any direction other than LTR, including an unknown value, makes the pager RTL, so page order
     * follows the locale.
     */
    fun updateLayoutDirection() {
        when (UiUtils.getLayoutDirection()) {
            ViewCompat.LAYOUT_DIRECTION_LTR -> viewPagerRewards.layoutDirection = ViewCompat.LAYOUT_DIRECTION_LTR
            else -> viewPagerRewards.layoutDirection = ViewCompat.LAYOUT_DIRECTION_RTL
        }
    }

}
