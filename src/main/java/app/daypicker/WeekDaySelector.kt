package app.daypicker

import android.content.Context
import android.widget.LinearLayout
import app.ui.style.UiUtils

/**
 * The row of week days to repeat a reservation on: "All_Days" and the seven days, each a
 * [DayOfWeekView] toggled by a tap. [getData] gives the keys of the selected days.
 */
class WeekDaySelector(context: Context) : LinearLayout(context) {

    private val days = ArrayList<DayOfWeekView>()
    private var clickable = true

    init {
        orientation = HORIZONTAL
        for (key in KEYS) {
            val view = object : DayOfWeekView(context, 0, UiUtils.dpToPx(36f), key) {
                override fun onSelectRequested() = onDayTapped(this, true)
                override fun onDeselectRequested() = onDayTapped(this, false)
            }
            view.tag = key
            (view.layoutParams as LayoutParams).weight = 1f
            view.onFinishInflate()
            days.add(view)
            addView(view)
        }
    }

    private fun onDayTapped(view: DayOfWeekView, select: Boolean) {
        if (!clickable) return
        if (view.tag == ALL_DAYS) {
            days.forEach { if (select) it.select() else it.deselect() }
            return
        }
        if (select) view.select() else view.deselect()
        val all = days.first { it.tag == ALL_DAYS }
        if (days.filter { it.tag != ALL_DAYS }.all { it.daySelected }) all.select() else all.deselect()
    }

    /** The selected days' keys (without "All_Days"). */
    fun getData(): List<String> = days.filter { it.daySelected && it.tag != ALL_DAYS }.map { it.tag as String }

    /** Shows [data]'s days as selected; null clears the selection. */
    fun setPreviousData(data: List<String>?) {
        days.forEach { if (data?.contains(it.tag) == true) it.select() else it.deselect() }
        val all = days.first { it.tag == ALL_DAYS }
        if (days.filter { it.tag != ALL_DAYS }.all { it.daySelected }) all.select()
    }

    fun setEnabledClicked(enabled: Boolean) {
        clickable = enabled
        days.forEach { it.isEnabled = enabled }
    }

    companion object {
        private const val ALL_DAYS = "All_Days"
        private val KEYS = listOf(ALL_DAYS, "Saturday", "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday")
    }
}
