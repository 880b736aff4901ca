/*
 * A two-tab switch view. Once its XML children are inflated, it binds them, sets the layout
 * direction from the locale, places an inflated CustomTab on tab positions 0 and 1, and loads the
 * current theme to draw a rounded, bordered background. Callers then set the tab titles and
 * recolour tabs by position. Every setter depends on onFinishInflate having run, because
 * viewBinding and theme are lateinit.
 */
package co.garriren.city.wallet.presentation.ui.increasebalance.view.layout

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import app.locale.ThemeManager
import app.resources.ids.LayoutIds
import app.resources.ids.ViewIds
import app.ui.style.UiUtils
import binding.SwitchTabLayoutBinding
import co.garriren.city.wallet.presentation.ui.component.CustomTab
import co.garriren.core.theme.data.`object`.Theme

class SwitchTabLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : LinearLayout(context, attrs) {
    init {
        UiUtils.getTypeface(this.context)
    }

    private lateinit var viewBinding: SwitchTabLayoutBinding
    lateinit var theme: Theme

    protected override fun onFinishInflate() {
        super.onFinishInflate()
        viewBinding = SwitchTabLayoutBinding.bind(this)
        // build runs only once, here, after the binding exists, because each of its steps reads
        // viewBinding.
        build()
    }

    private fun build() {
        initUI()
        addTabs()
        // theme is assigned only inside applyTheme. Calling setSelectedTabColor or
        // setUnSelectedTabColor before this point throws an uninitialized-property error.
        applyTheme()
    }

    private fun addTabs() {
        // Only positions 0 and 1 get a CustomTab. getTabAt returns null for a missing tab, and the
        // safe call then skips the assignment without error.
        viewBinding.tabLayout.getTabAt(0)?.customView = createTab()
        viewBinding.tabLayout.getTabAt(1)?.customView = createTab()
    }

    private fun createTab(): CustomTab {
        // The view is inflated with a null parent, so it receives no layout params from a parent.
        // The cast fails if the layout's root is not a CustomTab.
        return LayoutInflater.from(context)
            .inflate(LayoutIds.customTab, null) as CustomTab
    }

    private fun initUI() {
        UiUtils.setLayoutDirectionByLocale(this)
    }

    fun setOnlineTabText(text: String?) {
        // Position 0 is the online tab and position 1 is the QR tab. If a tab or its custom view
        // is missing, the non-null cast throws.
        val tab = viewBinding.tabLayout.getTabAt(0)?.customView as CustomTab
        (tab.findCachedViewById(ViewIds.tabTitle) as TextView).text = text
    }

    fun setQrTabText(text: String?) {
        val tab = viewBinding.tabLayout.getTabAt(1)?.customView as CustomTab
        (tab.findCachedViewById(ViewIds.tabTitle) as TextView).text = text
    }

    fun setSelectedTabColor(pos: Int) {
        val tab = viewBinding.tabLayout.getTabAt(pos)?.customView as CustomTab
        // A selected tab gets the wallet switch background with on-primary text.
        tab.bgColor = theme.color_switch_background_wallet
        tab.setTitleColor(theme.color_text_on_primary)
    }

    fun setUnSelectedTabColor(pos: Int) {
        val tab = viewBinding.tabLayout.getTabAt(pos)?.customView as CustomTab
        // An unselected tab takes color_background_primary, the same fill that applyTheme gives
        // this view's own background.
        tab.bgColor = theme.color_background_primary
        tab.setTitleColor(theme.color_light_blue_gray_text)
    }

    private fun applyTheme() {
        theme = ThemeManager.getTheme()
        background = UiUtils.createRoundDrawable(
            theme.color_background_primary,
            theme.color_divider,
            UiUtils.dp1, UiUtils.dp12
        )
    }
}
