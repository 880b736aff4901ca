package app.ui.datetime

import android.content.Context
import android.widget.LinearLayout
import app.picker.DatePickerView
import app.picker.TimePickerView
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * A date wheel above an hour/minute wheel, starting at [date] ("yyyy-MM-dd") and [time] ("HH:mm");
 * empty strings start at today and now. [calendarType] names the calendar the date is shown in
 * ("GREGORIAN_CALENDAR": the date is shown as picked). A picker with a lower limit ([minMillis])
 * accepts only a selection at or after it.
 */
class DateTimePicker(context: Context, private val calendarType: String, date: String, time: String) : LinearLayout(context) {

    private val datePicker = DatePickerView(context, date)
    private val timePicker = TimePickerView(context, time)
    var minMillis: Long? = null

    init {
        orientation = VERTICAL
        addView(datePicker)
        addView(timePicker)
    }

    /** The picked date as the sheet shows it. */
    val displayDate: String? get() = datePicker.getData()

    /** The picked date as sent ("yyyy-MM-dd"). */
    val originalDate: String? get() = datePicker.getData()

    /** The picked time ("HH:mm"). */
    val time: String get() = timePicker.data

    fun hasLimits(): Boolean = minMillis != null

    fun isWithinLimits(): Boolean {
        val min = minMillis ?: return true
        val picked = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse("${originalDate} $time")?.time ?: return false
        return picked >= min
    }
}
