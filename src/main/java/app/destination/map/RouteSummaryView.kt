/*
 * Builds a route summary card: a header with a duration label and value at the start, a short
 * vertical divider in the middle with the covered-distance label and value after it, then a
 * full-width divider and a vertical list of stops. The constructor creates the children, then
 * constrains and themes them, in that order. bind formats distance and duration into the value
 * texts and rebuilds the stop list through RouteAdapter with the origin placed ahead of the
 * destinations.
 */
package app.destination.map

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.garriren.city.transportation.core.res.Strings
import co.garriren.city.transportation.presentation.base.model.DestinationModel
import ids.ViewIds
import app.locale.LanguageManager
import app.locale.ThemeManager
import app.ui.style.UiUtils

class RouteSummaryView(context: Context): ConstraintLayout(context) {

    var durationLabel: TextView? = null

    var durationValue: TextView? = null

    var distanceLabel: TextView? = null

    var distanceValue: TextView? = null

    var topDivider: View? = null

    var bottomDivider: View? = null

    var recyclerView: RecyclerView? = null

    private var typeface: Typeface?= null

    init {

        // Fetched first because the text views created next copy it.
        typeface = UiUtils.getTypeface(context)
        layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        initDurationViews(context)
        initDistanceViews(context)
        initTopDivider(context)
        initBottomDivider(context)
        initRecyclerView(context)
        applyConstraints()
        applyTheme()
    }

    // Layout functions ---------------------------------------------------------------------------
    fun initDurationViews(context: Context) {

        durationLabel = TextView(context)
        durationLabel?.id = ViewIds.generateId()
        durationLabel?.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        durationLabel?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12F)
        durationLabel?.typeface = typeface
        // Labels get their fixed text once here; the value views stay empty until bind.
        durationLabel?.text = Strings.duration_time

        addView(durationLabel)

        durationValue = TextView(context)
        durationValue?.id = ViewIds.generateId()
        durationValue?.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        durationValue?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14F)
        durationValue?.typeface = typeface

        addView(durationValue)
    }

    fun initDistanceViews(context: Context) {

        distanceLabel = TextView(context)
        distanceLabel?.id = ViewIds.generateId()
        distanceLabel?.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        distanceLabel?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12F)
        distanceLabel?.typeface = typeface
        distanceLabel?.text = Strings.covered_distance

        addView(distanceLabel)

        distanceValue = TextView(context)
        distanceValue?.id = ViewIds.generateId()
        distanceValue?.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        distanceValue?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14F)
        distanceValue?.typeface = typeface

        addView(distanceValue)
    }

    fun initTopDivider(context: Context) {

        topDivider = View(context)
        topDivider?.id = ViewIds.generateId()
        // 1dp wide and 12dp tall: a vertical bar separating the duration and distance pairs.
        topDivider?.layoutParams = ConstraintLayout.LayoutParams(UiUtils.dpToPx(1f), UiUtils.dpToPx(12f))

        addView(topDivider)
    }

    fun initBottomDivider(context: Context) {

        bottomDivider = View(context)
        bottomDivider?.id = ViewIds.generateId()
        // Full-width 1dp line between the header and the stop list.
        bottomDivider?.layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dpToPx(1f))

        addView(bottomDivider)
    }

    fun initRecyclerView(context: Context) {

        val manager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        recyclerView = RecyclerView(context)
        recyclerView?.id = ViewIds.generateId()
        recyclerView?.layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_CONSTRAINT)
        recyclerView?.layoutManager = manager

        // With nested scrolling off, the list does not hand its scroll deltas to an enclosing
        // nested-scrolling parent.
        recyclerView?.isNestedScrollingEnabled = false
        recyclerView?.isHorizontalScrollBarEnabled = false

        addView(recyclerView)
    }

    private fun setDirection(destinations: MutableList<DestinationModel>) {

        // A fresh adapter per bind replaces the previous one, so the RecyclerView rebinds all rows
        // from the new list.
        val adapter = RouteAdapter(destinations)

        recyclerView?.adapter = adapter
    }


    fun applyConstraints() {

        val set = ConstraintSet()

        // clone reads the children's ids, so every init call must have run first; each let skips a
        // view that is null.
        set.clone(this)

        topDivider?.id?.let { divider ->

            set.connect(divider, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            set.connect(divider, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            // Start and end both on the parent centre the divider horizontally, 8dp from the top,
            // making it the anchor for the distance pair.
            set.connect(divider, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, UiUtils.dpToPx(8f))
        }

        durationLabel?.id?.let { label ->
            set.connect(label, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, UiUtils.dpToPx(8f))
            // The duration label shares the divider's 8dp top offset; each value is centred
            // vertically on its label and starts 5dp after it.
            set.connect(label, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, UiUtils.dpToPx(10f))
        }

        durationValue?.id?.let { duration ->

            durationLabel?.id?.let { label ->

                set.connect(duration, ConstraintSet.START, label, ConstraintSet.END, UiUtils.dpToPx(5f))
                set.connect(duration, ConstraintSet.TOP, label, ConstraintSet.TOP)
                set.connect(duration, ConstraintSet.BOTTOM, label, ConstraintSet.BOTTOM)
            }
        }

        distanceLabel?.id?.let { label ->

            topDivider?.id?.let { divider ->

                set.connect(label, ConstraintSet.START, divider, ConstraintSet.END, UiUtils.dpToPx(10f))
                // The distance label starts 10dp after the divider and is centred on the divider's
                // 12dp height.
                set.connect(label, ConstraintSet.TOP, divider, ConstraintSet.TOP)
                set.connect(label, ConstraintSet.BOTTOM, divider, ConstraintSet.BOTTOM)
            }
        }

        distanceValue?.id?.let { value ->

            distanceLabel?.id?.let { label ->

                set.connect(value, ConstraintSet.START, label, ConstraintSet.END, UiUtils.dpToPx(5f))
                set.connect(value, ConstraintSet.TOP, label, ConstraintSet.TOP)
                set.connect(value, ConstraintSet.BOTTOM, label, ConstraintSet.BOTTOM)
            }
        }

        bottomDivider?.id?.let { divider ->

            set.connect(divider, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            set.connect(divider, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)

            topDivider?.let {
                // The horizontal divider sits 8dp under the short divider's bottom, and the list
                // sits 8dp under the horizontal divider.
                set.connect(divider, ConstraintSet.TOP, it.id, ConstraintSet.BOTTOM, UiUtils.dpToPx(8f))
            }
        }

        recyclerView?.id?.let { list ->
            set.connect(list, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            set.connect(list, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)

            bottomDivider?.let {
                set.connect(list, ConstraintSet.TOP, it.id, ConstraintSet.BOTTOM, UiUtils.dpToPx(8f))
            }
        }

        set.applyTo(this)
    }


    // Populator functions ------------------------------------------------------------------------
    fun bind(origin: DestinationModel?, destinations: List<DestinationModel>?,
             distance: Double?, duration: Long?) {

        // A null distance gives an empty string; a null duration skips formatDuration and sets
        // null text, which shows as empty.
        distanceValue?.text = formatDistance(distance)
        durationValue?.text = duration?.let { formatDuration(it) }

        // The origin goes first so RouteAdapter tags it "begin": an origin plus two destinations
        // gives rows begin, middle, end. With no origin the first destination becomes the begin
        // row; with neither, the list is empty and shows no rows.
        var list = mutableListOf<DestinationModel>()

        origin?.let { list.add(it) }

        destinations?.let { list.addAll(it) }

        setDirection(list)
    }

    fun formatDistance(distance: Double?): String {

        // Distance is treated as metres: below 1000 it is shown as-is with the metre string,
        // otherwise divided by 1000 and shown to one decimal with the kilometre string.
        distance ?: return ""

        // A Double prints with its decimal part, so 850.0 gives " 850.0 " followed by
        // Strings.meter and a trailing space; both branches pad with a leading and trailing space.
        return if (distance < 1000)
            " $distance ${Strings.meter} "

        else {
            // 1534.0 / 1000 = 1.534, which "%.1f" rounds to 1.5; String.format uses the default
            // locale, so the decimal mark may be a comma.
            val value = distance.toFloat() / 1000
            " ${String.format("%.1f", value)} ${Strings.kilo_meter} "
        }
    }

    fun formatDuration(duration: Long): String {

        // Duration is read as seconds and truncated to whole minutes: 150 gives 2 and 119 gives 1,
        // while anything up to 60, including 0 or a negative value, is shown as 1.
        var minute = if (duration > 60)
            duration.div(60).toInt()

        else 1

        // The plural string is used only when the count is above 1 and the language key is "en";
        // every other language gets Strings.minute for any count.
        return if (minute > 1 && LanguageManager.getLanguageKey() == "en")
            "$minute ${Strings.minutes}"

        else
            "$minute ${Strings.minute}"
    }



    // Themeing functions -------------------------------------------------------------------------
    fun applyTheme() {

        val theme = ThemeManager.getTheme()

        // The card background comes from UiUtils.createStrokedRoundDrawable with the theme's
        // primary background, a fixed literal stroke colour and the values 1f and 12.
        val background = UiUtils.createStrokedRoundDrawable(theme.color_background_primary,
                                            Color.parseColor("#DFDEDB"), 1f, 12)

        setBackground(background)

        distanceLabel?.setTextColor(Color.parseColor("#65748B"))
        // Labels use a fixed literal colour that does not follow the theme, while values and
        // dividers take theme colours.
        durationLabel?.setTextColor(Color.parseColor("#65748B"))

        distanceValue?.setTextColor(theme.color_text_primary)
        durationValue?.setTextColor(theme.color_text_primary)

        topDivider?.setBackgroundColor(theme.color_divider)

        bottomDivider?.setBackgroundColor(theme.color_divider)
    }
}
