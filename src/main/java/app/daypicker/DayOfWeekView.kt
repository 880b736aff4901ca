/*
 * A rounded, fixed-size label for one weekday, or for all days, that switches between a default
 * look and a selected look. The constructor sizes it with 2dp margins, sets its text from the type
 * string, and calls applyTheme. applyTheme has to run in the constructor because it fills the
 * colour and drawable fields that select and deselect read. A click does not change the state
 * itself; it asks the subclass through onSelectRequested or onDeselectRequested, and the subclass
 * can then call select or deselect.
 */
package app.daypicker

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView

import co.garriren.city.transportation.core.res.Strings
import app.locale.ThemeManager
import app.ui.style.UiUtils

abstract class DayOfWeekView(context: Context, width: Int, height: Int, type: String) : AppCompatTextView(context) {

    var selectedTextColor: Int = 0
    var defaultTextColor: Int = 0

    lateinit var defaultBackground: Drawable
    lateinit var selectedBackground: Drawable
    var daySelected = false

    init {
        val layoutParams = LinearLayout.LayoutParams(width, height)

        val margin = UiUtils.dpToPx(2f)

        layoutParams.topMargin = margin
        layoutParams.bottomMargin = margin
        layoutParams.leftMargin = margin
        layoutParams.rightMargin = margin

        setLayoutParams(layoutParams)

        // Only these eight type strings set the text; any other value leaves the label empty.
        when (type) {
            "All_Days" -> setText(Strings.all_days)
            "Monday" -> setText(Strings.monday)
            "Tuesday" -> setText(Strings.tuesday)
            "Wednesday" -> setText(Strings.wednesday)
            "Thursday" -> setText(Strings.thursday)
            "Friday" -> setText(Strings.friday)
            "Saturday" -> setText(Strings.saturday)
            "Sunday" -> setText(Strings.sunday)
        }

        setGravity(Gravity.CENTER)
        setTypeface(UiUtils.getTypeface(context))

        applyTheme()
    }

    public override fun onFinishInflate() {
        super.onFinishInflate()

        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)

        // The click only reports a request, chosen by the current daySelected flag; nothing
        // changes on screen until the subclass calls select or deselect.
        setOnClickListener { view ->
            if (daySelected) {
                onDeselectRequested()
            } else {
                onSelectRequested()
            }
        }
    }

    /**
     * Guarded by daySelected, so a second select call does nothing; deselect works the same way
     * for the other state.
     */
    fun select() {
        if (!daySelected) {
            daySelected = true
            setTextColor(selectedTextColor)
            setBackground(selectedBackground)
        }
    }

    fun deselect() {
        if (daySelected) {
            daySelected = false
            setTextColor(defaultTextColor)
            setBackground(defaultBackground)
        }
    }

    /**
     * Rebuilds both looks from the current theme and then shows the default look, without changing
     * daySelected.
     */
    fun applyTheme() {
        val theme = ThemeManager.getTheme()

        selectedTextColor = theme.color_text_on_primary
        defaultTextColor = theme.color_text_primary

        selectedBackground =
            UiUtils.createRoundedShape(8, Color.parseColor("#15AD9C"), UiUtils.sideAll)
        defaultBackground =
            UiUtils.createRoundedShape(8, theme.color_divider, UiUtils.sideAll)

        setTextColor(defaultTextColor)
        setBackground(defaultBackground)
    }

    abstract fun onSelectRequested()
    abstract fun onDeselectRequested()
}
