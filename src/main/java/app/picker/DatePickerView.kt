/*
 * Shows a date picker made of three side-by-side, non-looping wheels for year, month and day
 * inside a scroll view. Construction first turns the initial date into zero-based indexes. It then
 * builds the wheels and binds their change listeners, and only after that fills the wheels so they
 * open at those indexes. A change of year or month rebuilds the day list for that month, and
 * getData turns the three indexes back into a yyyy-MM-dd string. A touch on any wheel makes it the
 * target that receives every later event dispatched to this view.
 */
package app.picker

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import app.ui.style.UiUtils
import app.utils.padTwoDigits
import app.utils.parseDateMillis
import ids.ViewIds
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class DatePickerView(context: Context, defaultDate: String) : NestedScrollView(context, null) {
    var yearLoopView: WheelView? = null
    var monthLoopView: WheelView? = null
    var dayLoopView: WheelView? = null
    var container: LinearLayout? = null
    var yearIndex = 0
    var monthIndex = 0
    var dayIndex = 0
    var contentWidth = 0
    private val minYear = 1950
    private val maxYear = 2050
    private val startYear = 1950
    /**
     * The last wheel touched, set by each wheel's touch listener; dispatchTouchEvent feeds it
     * every event.
     */
    private var touchTarget: WheelView? = null

    var yearList = ArrayList<String>()
    var monthList = ArrayList<String>()
    var dayList: List<String> = ArrayList<String>()

    init {
        init(context, defaultDate)
    }

    /**
     * 更新 monthIndex dayIndex
     * @param s String?
     */
    private fun setSelectedDate(s: String?) {
        var s = s
        // Null or empty input falls back to today's date, in the same yyyy-MM-dd shape that
        // getData produces.
        if (s == null || s == "") {
            val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            s = sdf.format(Date())
        }
        if (!TextUtils.isEmpty(s)) {
            val millSeconds = parseDateMillis(s)
            val rightNow = Calendar.getInstance(Locale.CHINA)
            // A result of -1 counts as a failed parse and leaves the indexes as they were, which
            // during construction means 1950-01-01.
            if (millSeconds != -1L) {
                rightNow.timeInMillis = millSeconds
                // Indexes are relative to startYear, with a zero-based month and day, so
                // "2024-03-15" gives yearIndex 74, monthIndex 2 and dayIndex 14.
                yearIndex = rightNow[Calendar.YEAR] - startYear
                monthIndex = rightNow[Calendar.MONTH]
                dayIndex = rightNow[Calendar.DAY_OF_MONTH] - 1
            }
            this.invalidate()
        }
    }

    /**
     * 绑定监听器
     */
    fun bindListeners() {
        
        // Year and month changes both rebuild the day list, because the number of days depends on
        // the pair, as with February in a leap year.
        yearLoopView?.setLoopListener(object : OnWheelChangeListener {
            override fun onValueChanged(index: Int) {
                yearIndex = index
                refreshDayList()
            }
        })
        
        monthLoopView?.setLoopListener(object : OnWheelChangeListener {
            override fun onValueChanged(index: Int) {
                monthIndex = index
                refreshDayList()
            }
        })
        
        dayLoopView?.setLoopListener(object : OnWheelChangeListener {
            override fun onValueChanged(index: Int) {
                dayIndex = index
            }
        })
    }

    fun padZero(x: Int): String {
        // Gives 5 → "05" and 12 → "12"; getData uses it for the month and the day.
        return if (x < 10) "0$x" else "" + x
    }

    @SuppressLint("ClickableViewAccessibility")
    fun initDayView(context: Context?) {
        dayLoopView = WheelView(context)
        dayLoopView!!.id = ViewIds.generateId()
        dayLoopView?.layoutParams = FrameLayout.LayoutParams(
            contentWidth / 3,
            UiUtils.dpToPx(120f)
        )
        dayLoopView?.canLoop = false
        dayLoopView?.setTextSize(18f)
        
        
        // Returns false so the wheel still handles the touch itself; the listener only records it
        // as touchTarget.
        dayLoopView?.setOnTouchListener { v, event ->
            touchTarget = dayLoopView
            false
        }
        container?.addView(dayLoopView)
    }

    fun refreshDayList() {
        // Rebuilds the day wheel for the current indexes: with yearIndex 70 (2020) and monthIndex
        // 1, getActualMaximum returns 29, which gives "01".."29".
        val ca = Calendar.getInstance()
        val dayArray: MutableList<String> = ArrayList()
        // 先定位到1号，避免当前日期超出所选月份天数时溢出到下个月
        ca[Calendar.DAY_OF_MONTH] = 1
        ca[Calendar.YEAR] = startYear + yearIndex
        ca[Calendar.MONTH] = monthIndex
        val daySize = ca.getActualMaximum(Calendar.DAY_OF_MONTH)
        for (i in 0 until daySize) {
            dayArray.add(padTwoDigits(i + 1))
        }
        dayLoopView?.setDataList(dayArray)
        // Keeps the chosen day within the new month, so a dayIndex of 30 (the 31st) becomes 28
        // (the 29th) when February 2020 is selected.
        dayIndex = dayIndex.coerceAtMost(daySize - 1)
        dayLoopView?.setInitPosition(dayIndex)
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // Forwards each event to the last touched wheel before normal dispatch, so that wheel
        // receives events wherever the pointer moves.
        touchTarget?.onTouchEvent(event)
        return super.dispatchTouchEvent(event)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Consumes every event that reaches this view, so none is passed back up to its parent as
        // unhandled.
        return true
    }

    fun initLists() {
        // Adds 100 years, 1950 through 2049, so position i stands for startYear + i.
        for (i in 0 until maxYear - startYear) {
            yearList.add(padTwoDigits(startYear + i))
        }
        for (i in 1..12) {
            monthList.add(padTwoDigits(i))
        }
        yearLoopView?.setDataList(yearList)
        // These positions come from the indexes set by setSelectedDate, so that method must run
        // before this one.
        yearLoopView?.setInitPosition(yearIndex)
        monthLoopView?.setDataList(monthList)
        monthLoopView?.setInitPosition(monthIndex)
    }

    private fun init(context: Context, selectedDate: String) {
        // Order matters: the indexes are set before the wheels exist, contentWidth before the
        // wheels are sized, and initLists and refreshDayList come last so the wheels open at the
        // parsed date.
        setSelectedDate(selectedDate)
        contentWidth = UiUtils.getDisplayWidth(context) - UiUtils.dpToPx(24f)
        initContainer(context)
        
        initYearView(context)
        
        initMonthView(context)
        
        initDayView(context)
        
        
        bindListeners()
        
        initLists()
        refreshDayList()
    }

    @SuppressLint("ClickableViewAccessibility")
    fun initMonthView(context: Context?) {
        monthLoopView = WheelView(context)
        monthLoopView!!.id = ViewIds.generateId()
        monthLoopView?.layoutParams = FrameLayout.LayoutParams(
            contentWidth / 3,
            UiUtils.dpToPx(120f)
        )
        monthLoopView?.canLoop = false
        monthLoopView?.setTextSize(18f)
        
        monthLoopView?.setOnTouchListener { v, event ->
            touchTarget = monthLoopView
            false
        }
        container?.addView(monthLoopView)
    }

    fun getData(): String {
        // Adds one to the zero-based month and day, so yearIndex 74, monthIndex 2 and dayIndex 14
        // give "2024-03-15".
        return (startYear + yearIndex).toString() + "-" + padZero(monthIndex + 1) + "-" + padZero(dayIndex + 1)
    }

    fun initContainer(context: Context?) {
        container = LinearLayout(context)
        container!!.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        // Forces left-to-right so the wheels keep their year, month, day order in right-to-left
        // locales.
        container?.layoutDirection = View.LAYOUT_DIRECTION_LTR
        container?.orientation = LinearLayout.HORIZONTAL
        container?.isFocusable = true
        this.addView(container)
    }

    @SuppressLint("ClickableViewAccessibility")
    fun initYearView(context: Context?) {
        yearLoopView = WheelView(context)
        yearLoopView!!.id = ViewIds.generateId()
        // Each wheel takes one third of contentWidth, which is the display width less 24 dp.
        yearLoopView?.layoutParams = FrameLayout.LayoutParams(
            contentWidth / 3,
            UiUtils.dpToPx(120f)
        )
        yearLoopView?.canLoop = false
        yearLoopView?.setTextSize(18f)
        
        yearLoopView?.setOnTouchListener { v, event ->
            touchTarget = yearLoopView
            false
        }
        container?.addView(yearLoopView)
    }
}
