/*
 * Shows an hour and minute picker made of two non-looping wheels side by side in a scroll view.
 * Construction builds the wheels and binds listeners that store the selected indexes. It then
 * fills the lists with 00–23 and 00–59 and finally applies the initial time. Because each list
 * position equals its hour or minute value, the indexes double as the chosen numbers, and data
 * reads them back as HH:mm. The last wheel touched receives every event dispatched to this view.
 */
package app.picker

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import app.ui.style.UiUtils
import app.utils.padTwoDigits
import ids.ViewIds
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

@SuppressLint("ViewConstructor")
class TimePickerView(context: Context, defaultTime: String) : NestedScrollView(context, null) {
    var hourLoopView: WheelView? = null
    var minLoopView: WheelView? = null
    private var container: LinearLayout? = null
    private var hourIndex = 0
    private var minIndex = 0
    private var itemWidth = 0
    /**
     * The last wheel touched, set by each wheel's touch listener and fed every event in
     * dispatchTouchEvent.
     */
    private var touchTarget: WheelView? = null

    var hourList = ArrayList<String>()
    var minList = ArrayList<String>()

    init {
        init(context, defaultTime)
    }

    private fun setSelectedTime(selectedTime: String?) {
        var selectedTime = selectedTime
        // Null or empty input falls back to the current time formatted as HH:mm.
        if (selectedTime == null || selectedTime == "") {
            val sdf = SimpleDateFormat("HH:mm", Locale.getDefault())
            selectedTime = sdf.format(Date())
        }
        // "09:30" gives hourIndex 9 and minIndex 30; input without a colon, or with non-numeric
        // parts, throws.
        val time = selectedTime.split(":").toTypedArray()
        hourIndex = time[0].toInt()
        minIndex = time[1].toInt()
        // This runs after initData, so these positions replace the ones initData set from the
        // clock.
        hourLoopView?.setInitPosition(hourIndex)
        minLoopView?.setInitPosition(minIndex)
    }

    /**
     * 绑定监听器
     */
    fun bindListeners() {
        hourLoopView?.setLoopListener(object : OnWheelChangeListener {
            override fun onValueChanged(index: Int) {
                hourIndex = index
            }
        })
        minLoopView?.setLoopListener(object : OnWheelChangeListener {
            override fun onValueChanged(index: Int) {
                minIndex = index
            }
        })
    }

    @SuppressLint("ClickableViewAccessibility")
    fun initHourView(context: Context?) {
        hourLoopView = WheelView(context)
        hourLoopView!!.id = ViewIds.generateId()
        hourLoopView?.layoutParams = FrameLayout.LayoutParams(
            itemWidth / 2,
            UiUtils.dpToPx(120f)
        )
        hourLoopView?.canLoop = false
        hourLoopView?.setTextSize(18f)
        
        hourLoopView?.setOnTouchListener { v, event ->
            touchTarget = hourLoopView
            // Returns false so the wheel still handles the touch itself; the listener only records
            // it as touchTarget.
            false
        }
        container?.addView(hourLoopView)
    }

    fun initData() {
        hourIndex = Calendar.getInstance()[Calendar.HOUR] - 1
        minIndex = Calendar.getInstance()[Calendar.MINUTE]
        // List position equals the value, 0..23 for hours and 0..59 for minutes, so an index can
        // be used directly as an hour or minute.
        for (i in 0..23) {
            hourList.add(padTwoDigits(i))
        }
        for (i in 0..59) {
            minList.add(padTwoDigits(i))
        }
        hourLoopView?.setDataList(hourList)
        hourLoopView?.setInitPosition(hourIndex)
        minLoopView?.setDataList(minList)
        minLoopView?.setInitPosition(minIndex)
    }

    private fun init(context: Context, selectedTime: String) {
        // The display width less 24 dp, split in half for each of the two wheels.
        itemWidth = UiUtils.getDisplayWidth(context) - UiUtils.dpToPx(24f)
        initContainer(context)
        initHourView(context)
        initMinView(context)
        bindListeners()
        initData()
        // Must run last, because it needs the wheels and their lists in place and overrides the
        // positions that initData chose.
        setSelectedTime(selectedTime)
    }

    @SuppressLint("ClickableViewAccessibility")
    fun initMinView(context: Context?) {
        minLoopView = WheelView(context)
        minLoopView!!.id = ViewIds.generateId()
        minLoopView?.layoutParams = FrameLayout.LayoutParams(
            itemWidth / 2,
            UiUtils.dpToPx(120f)
        )
        minLoopView?.canLoop = false
        minLoopView?.setTextSize(18f)
        
        minLoopView?.setOnTouchListener { v, event ->
            touchTarget = minLoopView
            false
        }
        container?.addView(minLoopView)
    }

    fun initContainer(context: Context?) {
        container = LinearLayout(context)
        container!!.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        container?.layoutDirection = View.LAYOUT_DIRECTION_LTR
        container?.orientation = LinearLayout.HORIZONTAL
        container?.isFocusable = true
        container?.background = BitmapDrawable()
        this.addView(container)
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

    val data: String
        get() = hourList[hourIndex] + ":" + minList[minIndex]
}
