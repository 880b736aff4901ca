/*
 * Draws one stop of a route as a row: a small icon at the start with a thin vertical connector
 * under it, a title beside the icon with duration and time toward the end of that line, and the
 * address beneath the title. The constructor creates each child with a generated id and adds it,
 * then applyConstraints positions them and applyTheme colours them; this order matters because the
 * constraint pass reads every child's id. RouteAdapter then calls bind each time the row is
 * reused, picking icon, title and connector visibility from the position tag and the stop's
 * status.
 */
package app.destination.map

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import co.garriren.city.transportation.core.res.Strings
import co.garriren.city.transportation.presentation.base.model.DestinationModel
import ids.ViewIds
import app.locale.CalendarUtils
import app.locale.ThemeManager
import app.resource.DrawableIds
import app.ui.style.UiUtils

class RouteStopView(context: Context) : ConstraintLayout(context) {

    var stopIcon: ImageView? = null

    var connectorImage: ImageView? = null

    var durationText: TextView? = null

    var timeText: TextView? = null

    var addressText: TextView? = null

    var titleText: TextView? = null

    private var typeface: Typeface?= null

    init {

        // The row fills its parent's width and wraps its height, with 5dp margins on all four
        // sides.
        val layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val margin = UiUtils.dpToPx(5f)
        layoutParams.setMargins(margin, margin, margin, margin)
        setLayoutParams(layoutParams)

        // Read before the init calls because each text view copies this field when it is created;
        // fetched later, they would all get null.
        typeface = UiUtils.getTypeface(context)

        id = ViewIds.generateId()

        initConnectorView(context)
        initIconView(context)
        initAddressView(context)
        initTitleView(context)
        initDurationView(context)
        initTimeView(context)
        applyConstraints()
        applyTheme()
    }


    // Layout functions ---------------------------------------------------------------------------
    fun initIconView(context: Context) {

        val width = UiUtils.dpToPx(12f)
        val layoutParams = LinearLayout.LayoutParams(width, width)

        stopIcon = ImageView(context)
        // Every child gets a generated id before addView, since ConstraintSet.clone in
        // applyConstraints needs an id on each child of the layout.
        stopIcon?.id = ViewIds.generateId()
        stopIcon?.layoutParams = layoutParams

        addView(stopIcon)
    }

    fun initConnectorView(context: Context) {

        val width = UiUtils.dpToPx(1f)
        // A 1dp by 50dp strip whose look comes entirely from the DrawableIds.connector background;
        // applyConstraints hangs it 10dp under the icon.
        val height = UiUtils.dpToPx(50f)
        val layoutParams = LinearLayout.LayoutParams(width, height)

        connectorImage = ImageView(context)
        connectorImage?.id = ViewIds.generateId()
        connectorImage?.layoutParams = layoutParams
        connectorImage?.setBackgroundResource(DrawableIds.connector)

        addView(connectorImage)
    }

    fun initAddressView(context: Context) {

        // MATCH_CONSTRAINT is 0, so the width comes from the start and end constraints in
        // applyConstraints, spanning from the title's start to 8dp before the parent's end.
        val layoutParams = LinearLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ViewGroup.LayoutParams.WRAP_CONTENT)

        addressText = TextView(context)
        addressText?.id = ViewIds.generateId()
        addressText?.layoutParams = layoutParams
        addressText?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14F)
        addressText?.typeface = typeface
        // Single line with an end ellipsis keeps a long address from wrapping and growing the row;
        // the placeholder text stays until bind sets an address.
        addressText?.isSingleLine = true
        addressText?.ellipsize = TextUtils.TruncateAt.END
        addressText?.text = Strings.unknown_address
        // Text direction follows UiUtils.getLayoutDirection; for any value other than LTR or RTL
        // the TextView keeps its default. The other text views do the same with a when.
        if (UiUtils.getLayoutDirection() == LAYOUT_DIRECTION_LTR) {
            addressText?.setTextDirection(TEXT_DIRECTION_LTR)
        }

        if (UiUtils.getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
            addressText?.setTextDirection(TEXT_DIRECTION_RTL)
        }

        addView(addressText)
    }

    fun initTitleView(context: Context) {

        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        titleText = TextView(context)
        titleText?.id = ViewIds.generateId()
        titleText?.layoutParams = layoutParams
        titleText?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12F)
        titleText?.typeface = typeface

        when(UiUtils.getLayoutDirection()) {

            LAYOUT_DIRECTION_LTR -> titleText?.setTextDirection(TEXT_DIRECTION_LTR)

            LAYOUT_DIRECTION_RTL -> titleText?.setTextDirection(TEXT_DIRECTION_RTL)
        }

        addView(titleText)
    }

    fun initTimeView(context: Context) {

        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        timeText = TextView(context)
        timeText?.id = ViewIds.generateId()
        timeText?.layoutParams = layoutParams
        timeText?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10F)
        timeText?.typeface = typeface

        when(UiUtils.getLayoutDirection()) {

            LAYOUT_DIRECTION_LTR -> timeText?.setTextDirection(TEXT_DIRECTION_LTR)

            LAYOUT_DIRECTION_RTL -> timeText?.setTextDirection(TEXT_DIRECTION_RTL)
        }

        addView(timeText)
    }

    fun initDurationView(context: Context) {

        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        durationText = TextView(context)
        durationText?.id = ViewIds.generateId()
        durationText?.layoutParams = layoutParams
        durationText?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10F)
        durationText?.typeface = typeface

        when(UiUtils.getLayoutDirection()) {

            LAYOUT_DIRECTION_LTR -> durationText?.setTextDirection(TEXT_DIRECTION_LTR)

            LAYOUT_DIRECTION_RTL -> durationText?.setTextDirection(TEXT_DIRECTION_RTL)
        }

        addView(durationText)
    }


    fun applyConstraints() {

        val set = ConstraintSet()

        // clone copies the children's current layout params into the set, so the connects below
        // only add to them; each let skips a view that was never created.
        set.clone(this)

        stopIcon?.id?.let {

            set.connect(it, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            // The icon sits at the top-start corner, pulled 5dp in from the start; every other
            // child is placed relative to it directly or through the title.
            set.connect(it, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, UiUtils.dpToPx(5f))
        }

        connectorImage?.id?.let { connector ->

            stopIcon?.id?.let { icon ->

                set.connect(connector, ConstraintSet.TOP, icon, ConstraintSet.BOTTOM, UiUtils.dpToPx(10f))
                // Tying both start and end to the icon centres the 1dp connector horizontally
                // under the 12dp icon.
                set.connect(connector, ConstraintSet.START, icon, ConstraintSet.START)
                set.connect(connector, ConstraintSet.END, icon, ConstraintSet.END)
            }
        }

        titleText?.id?.let { title ->

            stopIcon?.id?.let { icon ->

                set.connect(title, ConstraintSet.TOP, icon, ConstraintSet.TOP)
                // Top and bottom both tied to the icon centre the title vertically on it; it
                // begins 8dp after the icon's end.
                set.connect(title, ConstraintSet.BOTTOM, icon, ConstraintSet.BOTTOM)
                set.connect(title, ConstraintSet.START, icon, ConstraintSet.END, UiUtils.dpToPx(8f))
            }
        }

        addressText?.id?.let { address ->

            titleText?.id?.let { title ->

                set.connect(address, ConstraintSet.TOP, title, ConstraintSet.BOTTOM, UiUtils.dpToPx(8f))
                set.connect(address, ConstraintSet.START, title, ConstraintSet.START)
            }

            set.connect(address, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, UiUtils.dpToPx(8f))
        }

        // Time is centred on the title's line and pinned 8dp from the parent's end; duration is
        // centred the same way and ends 12dp before the time's start.
        timeText?.id?.let { time ->

            titleText?.id?.let { title ->

                set.connect(time, ConstraintSet.BOTTOM, title, ConstraintSet.BOTTOM)
                set.connect(time, ConstraintSet.TOP, title, ConstraintSet.TOP)
            }

            set.connect(time, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, UiUtils.dpToPx(8f))
        }

        durationText?.id?.let { duration ->

            titleText?.id?.let { title ->

                set.connect(duration, ConstraintSet.BOTTOM, title, ConstraintSet.BOTTOM)
                set.connect(duration, ConstraintSet.TOP, title, ConstraintSet.TOP)
            }

            timeText?.id?.let { time ->
                set.connect(duration, ConstraintSet.END, time, ConstraintSet.START, UiUtils.dpToPx(12f))
            }
        }

        // Nothing in the set reaches the children until applyTo writes it back onto this layout.
        set.applyTo(this)
    }

    //  Populator functions -----------------------------------------------------------------------
    fun bind(type: String, destination: DestinationModel?) {

        // Reset on every bind because rows are recycled: an "end" row hides the connector, and a
        // row reused for another position would otherwise keep it hidden.
        connectorImage?.visibility = VISIBLE

        // Any tag other than "begin" or "middle" falls into the else branch and is drawn as the
        // last stop.
        when(type) {

            "begin" -> {

                stopIcon?.setImageResource(DrawableIds.originIcon)
                titleText?.text = Strings.origin
                durationText?.text = ""
            }

            "middle" -> {

                // Status 5 marks a client stop, status 10 a destination
                if (destination?.status == 5) {

                    titleText?.text = Strings.client_stop_title
                    stopIcon?.setImageResource(DrawableIds.clientStopIcon)
                }

                else if (destination?.status == 10) {

                    titleText?.text = Strings.destination
                    stopIcon?.setImageResource(DrawableIds.destinationIcon)
                }

                // Only a non-null duration is written, as its plain toString with no unit; a null
                // duration, like a status other than 5 or 10 above, leaves whatever an earlier
                // bind put in the row.
                destination?.duration?.let {
                    durationText?.text = it.toString()
                }
            }

            else -> {

                // The final row always gets the destination icon, but its title names the
                // destination only for status 10 and is empty otherwise.
                if (destination?.status == 10) {
                    titleText?.text = Strings.destination
                } else {
                    titleText?.text = ""
                }

                durationText?.text = ""
                stopIcon?.setImageResource(DrawableIds.destinationIcon)
                // GONE also takes the connector out of measurement, so the last row's wrapped
                // height no longer includes its 10dp gap and 50dp length.
                connectorImage?.visibility = GONE
            }
        }

        // Set for every tag; a null destination or address sets null text, which replaces the
        // unknown-address placeholder with empty text.
        addressText?.text = destination?.address

        destination?.createdAt?.let {
            // createdAt is converted with toLong before CalendarUtils.formatTime; a null createdAt
            // leaves the previous time text untouched.
            timeText?.text = CalendarUtils.formatTime(it.toLong())
        }
    }



    // Themeing functions -------------------------------------------------------------------------
    fun applyTheme() {

        val theme = ThemeManager.getTheme()

        val background = UiUtils.createRoundedShape(0, theme.color_background_primary, UiUtils.sideAll)

        setBackground(background)

        // Only the address follows the theme's text colour; title, duration and time share one
        // fixed literal colour, so they do not change with the theme.
        addressText?.setTextColor(theme.color_text_primary)

        durationText?.setTextColor(Color.parseColor("#65748B"))
        timeText?.setTextColor(Color.parseColor("#65748B"))
        titleText?.setTextColor(Color.parseColor("#65748B"))
    }
}
