package co.garriren.city.wallet.presentation.ui.component

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.resources.ids.ViewIds
import app.ui.style.UiUtils

/** One tab of the top-up screen's online/QR switch: a rounded background and a title. */
class CustomTab(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private val cache = HashMap<Int, View?>()

    /** Background colour of the tab (selected or not). */
    var bgColor: Int = 0
        set(value) {
            field = value
            background = UiUtils.createCornerShape(UiUtils.itemCornerRadius, value, UiUtils.sideAll)
        }

    fun findCachedViewById(id: Int): View? = cache.getOrPut(id) { findViewById(id) }

    fun setTitleColor(color: Int) {
        (findCachedViewById(ViewIds.tabTitle) as TextView).setTextColor(color)
    }
}
