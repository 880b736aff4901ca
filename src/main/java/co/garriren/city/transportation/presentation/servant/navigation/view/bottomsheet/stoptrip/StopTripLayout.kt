/*
 * Builds, entirely in code, the bottom sheet shown while a trip is stopped: a running hh:mm:ss
 * timer, a description, a title row with message and call icons, a bordered fee box, a continue
 * button, and a TransportButtons strip placed above the sheet. The constructor creates every view,
 * then runs ConstraintSet passes for the timer, fee box, root container and outer layout, and
 * finally applies theme colors. bind fills in the price, stop start time and phone number from a
 * TaskTripModel according to the role, then starts a Handler on the main looper that calls
 * showTime once a second. One RideView listener receives the support, chat and continue clicks,
 * and it is also forwarded to the TransportButtons strip.
 */
package co.garriren.city.transportation.presentation.servant.navigation.view.bottomsheet.stoptrip

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import app.ui.map.ProgressButton
import app.ui.map.TransportButtons
import app.ride.view.RideView
import app.plaque.SupportIconView
import app.plaque.TitleRowView
import app.ui.style.UiUtils
import app.locale.ThemeManager
import app.resource.DrawableIds
import app.provider3.TripRole
import app.device.ErrorReporter
import widget.BalanceView
import ids.ViewIds

import co.garriren.city.transportation.core.res.Strings
import co.garriren.city.transportation.presentation.base.model.TaskTripModel
import co.garriren.core.GarrirenBuildConfig

/**
 * No XML is inflated: all children are created and constrained in init. Callers set a listener and
 * call bind. The timer runnable keeps reposting itself until stopTimer removes it.
 */
class StopTripLayout(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    private var continueButton: ProgressButton? = null
    /**
     * Only ContinueTripButton reads this, passing it to setZoom. The getter returns 1 on every
     * read.
     */
    private val time: Int
        get() = 1
    private var rootLayout: ConstraintLayout? = null
    private var timerLayout: ConstraintLayout? = null
    /**
     * The three BalanceView cells each show the two or more characters made by formatDigit.
     * layoutTimer chains them from the right as seconds, minutes, hours.
     */
    private var secondsDigit: BalanceView? = null
    private var minutesDigit: BalanceView? = null
    private var hoursDigit: BalanceView? = null

    private var firstColon: AppCompatTextView? = null
    private var secondColon: AppCompatTextView? = null
    private var descriptionText: AppCompatTextView? = null
    private var feeLayout: ConstraintLayout? = null
    private var feeLabel: AppCompatTextView? = null
    private var feeAmount: AppCompatTextView? = null
    private var currencyText: AppCompatTextView? = null
    private var titleView: TitleRowView? = null
    private var messageButton: SupportIconView? = null
    private var callButton: SupportIconView? = null
    private var typeface: Typeface? = null
    private var sheetView: TransportButtons? = null
    private var listener: RideView? = null
    /**
     * Both fields are null while no timer runs. startTimer sets them and stopTimer clears them, so
     * stopTimer is a no-op when nothing was started.
     */
    var mainRunnable: Runnable? = null
    var mainHandler: Handler? = null
    /**
     * This is the value shown at the next tick. It starts at 1 unless setStopTime derives it, and
     * each tick increments it after display. stopTimer does not reset it, so a restarted timer
     * keeps counting from the last value.
     */
    private var elapsedSeconds: Int = 1
    /**
     * dial reads this. A null or empty value makes a tap on the title do nothing.
     */
    private var mobile: String? = null

    /**
     * The order is required. The typeface is read before buildLayout because the text views copy
     * it when created. createSheet runs after buildLayout so layoutSheet can attach the strip to
     * rootLayout's top. applyTheme comes last because it styles views that must already exist.
     */
    init {
        typeface = UiUtils.getTypeface(context)
        layoutDirection = UiUtils.getLayoutDirection()
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        buildLayout(context)
        createSheet(context)
        layoutSheet()
        applyTheme()
    }

    /**
     * The listener is also forwarded to the TransportButtons sheet, so both are driven by the same
     * MapView.
     */
    fun setListener(mapView2: RideView?) {
        // The click handlers read listener when the click happens, so a listener set after
        // construction still takes effect for call, chat and continue.
        listener = mapView2
        sheetView?.setListener(mapView2)
    }

    fun setMobile(mobile: String) {
        this.mobile = mobile
    }

    /**
     * Every child must be added to its container before the layout passes run. ConstraintSet.clone
     * copies only the children already present, and connect refers to their generated ids.
     */
    private fun buildLayout(context: Context) {
        rootLayout = ConstraintLayout(context)
        rootLayout?.id = ViewIds.generateId()
        rootLayout?.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // Swallow touches so they do not reach the views behind the sheet
        rootLayout?.setOnTouchListener { _, _ -> true }
        addView(rootLayout)
        // timerLayout and feeLayout must exist before the calls that add views into them.
        // Otherwise the safe-call addView skips those views without any error.
        addTimerLayout(context)
        addSecondsDigit(context)
        addMinutesDigit(context)
        addHoursDigit(context)
        addColons()
        addDescription(context)
        addTitleView(context)
        addMessageButton(context)
        addCallButton(context)
        addFeeContainer(context)
        addFeeLabel(context)
        addCurrencyText(context)
        addFeeAmount(context)
        addContinueButton(context)

        // The inner containers are laid out before rootLayout. layoutRoot only positions
        // timerLayout and feeLayout as whole boxes inside the root.
        layoutTimer()
        layoutFee()
        layoutRoot()
    }

    private fun addCallButton(context: Context) {
        callButton = SupportIconView(context, "call_support")
        callButton?.id = ViewIds.generateId()
        // Calls the listener's onSupportClick; nothing happens if no listener has been set.
        callButton?.setOnClickListener { listener?.onSupportClick() }
        rootLayout?.addView(callButton)
    }

    private fun addContinueButton(context: Context) {
        // The button gets this layout so its click can stop the timer and reach the private
        // listener.
        continueButton = ContinueTripButton(
            context,
            this,
            Strings.continue_trip
        )
        continueButton?.id = ViewIds.generateId()
        rootLayout?.addView(continueButton)
    }

    /**
     * The fee box puts the label on one side and the amount plus currency on the other, as set in
     * layoutFee. applyTheme gives it its bordered background.
     */
    private fun addFeeContainer(context: Context) {
        feeLayout = ConstraintLayout(context)
        feeLayout?.id = ViewIds.generateId()
        feeLayout?.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        feeLayout?.layoutDirection = UiUtils.getLayoutDirection()
        rootLayout?.addView(feeLayout)
    }

    private fun addFeeAmount(context: Context) {
        feeAmount = AppCompatTextView(context)
        feeAmount?.id = ViewIds.generateId()
        feeAmount?.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        feeAmount?.setTextSize(
            TypedValue.COMPLEX_UNIT_DIP,
            24f
        )
        feeAmount?.typeface = typeface
        feeAmount?.setSingleLine(true)
        // This is a placeholder until setPrice or bind supplies the real amount.
        feeAmount?.text = "0"
        feeLayout?.addView(feeAmount)
    }

    private fun addCurrencyText(context: Context) {
        currencyText = AppCompatTextView(context)
        currencyText?.id = ViewIds.generateId()
        currencyText?.layoutParams =
            LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        currencyText?.setTextSize(
            TypedValue.COMPLEX_UNIT_DIP,
            14f
        )
        currencyText?.typeface = typeface
        currencyText?.setSingleLine(true)
        feeLayout?.addView(currencyText)
    }

    private fun addFeeLabel(context: Context) {
        feeLabel = AppCompatTextView(context)
        feeLabel?.id = ViewIds.generateId()
        feeLabel?.layoutParams =
            LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        feeLabel?.setTextSize(
            TypedValue.COMPLEX_UNIT_DIP,
            14f
        )
        feeLabel?.typeface = typeface
        feeLabel?.setSingleLine(true)
        feeLabel?.text = Strings.stop_fee
        feeLayout?.addView(feeLabel)
    }

    private fun addDescription(context: Context) {
        descriptionText = AppCompatTextView(context)
        descriptionText?.id = ViewIds.generateId()
        // A width of 0 means match-constraint, so the text spans between the 20dp margins set in
        // layoutRoot and wraps centered instead of growing past them.
        descriptionText?.layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT)
        descriptionText?.setTextSize(
            TypedValue.COMPLEX_UNIT_DIP,
            12f
        )
        descriptionText?.typeface = typeface
        descriptionText?.text = Strings.stop_description
        // Android applies 1.4 pixels of extra spacing plus a 1.4 multiplier to every line of the
        // wrapped description.
        descriptionText?.setLineSpacing(1.4f, 1.4f)
        descriptionText?.gravity = Gravity.CENTER
        rootLayout?.addView(descriptionText)
    }

    /**
     * No context parameter is passed here, so both colons use the view's own context property.
     * Each is added to timerLayout, between the digit cells.
     */
    private fun addColons() {
        firstColon = AppCompatTextView(context)
        firstColon?.id = ViewIds.generateId()
        firstColon?.typeface = UiUtils.getTypeface(context)
        firstColon?.setTextSize(
            TypedValue.COMPLEX_UNIT_DIP,
            22f
        )
        firstColon?.text = ":"
        timerLayout?.addView(firstColon)
        secondColon = AppCompatTextView(context)
        secondColon?.id = ViewIds.generateId()
        secondColon?.typeface = UiUtils.getTypeface(context)
        secondColon?.setTextSize(
            TypedValue.COMPLEX_UNIT_DIP,
            22f
        )
        secondColon?.text = ":"
        timerLayout?.addView(secondColon)
    }

    fun hideContinueButton() {
        continueButton?.hideInProcessMode()
    }

    /**
     * GONE removes the strip from measurement. rootLayout stays pinned to the parent bottom, so
     * the sheet content does not move.
     */
    fun hideSheet() {
        sheetView?.visibility = View.GONE
    }

    private fun addHoursDigit(context: Context) {
        hoursDigit = BalanceView(context)
        hoursDigit?.id = ViewIds.generateId()
        timerLayout?.addView(hoursDigit)
    }

    private fun createSheet(context: Context) {
        sheetView = TransportButtons(context)
        sheetView?.id = ViewIds.generateId()
        sheetView?.setVisibleButtons(false, true, false, false)
        addView(sheetView)
    }

    private fun addMinutesDigit(context: Context) {
        minutesDigit = BalanceView(context)
        minutesDigit?.id = ViewIds.generateId()
        timerLayout?.addView(minutesDigit)
    }

    private fun addSecondsDigit(context: Context) {
        secondsDigit = BalanceView(context)
        secondsDigit?.id = ViewIds.generateId()
        timerLayout?.addView(secondsDigit)
    }

    private fun addMessageButton(context: Context) {
        messageButton = SupportIconView(context, "send_message")
        messageButton?.id = ViewIds.generateId()
        messageButton?.setOnClickListener { listener?.onChatClick() }
        // Outside the "wip" environment the button becomes INVISIBLE rather than GONE. It keeps
        // its space, so the call button, which is chained off it in layoutRoot, stays in the same
        // place.
        if (GarrirenBuildConfig.ENVIRONMENT != "wip")
            messageButton?.visibility = View.INVISIBLE
        else
            messageButton?.visibility = View.VISIBLE
        rootLayout?.addView(messageButton)
    }

    /**
     * These constraints apply to the outer layout. rootLayout is pinned to the bottom and both
     * sides. The TransportButtons strip sits 8dp above rootLayout's top and 12dp in from the
     * right.
     */
    private fun layoutSheet() {
        val set = ConstraintSet()
        // Cloning copies the current parameters of every child, so only the views connected below
        // change. It must run after both the strip and rootLayout have been added.
        set.clone(this)
        sheetView?.let {
            set.connect(it.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            set.connect(
                it.id,
                ConstraintSet.RIGHT,
                ConstraintSet.PARENT_ID,
                ConstraintSet.RIGHT,
                UiUtils.dpToPx(12f)
            )
            rootLayout?.let { root ->
                set.connect(it.id, ConstraintSet.BOTTOM, root.id, ConstraintSet.TOP, UiUtils.dpToPx(8f))
            }
        }
        rootLayout?.let {
            set.connect(
                it.id,
                UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getOppositeDirectionFlag()
            )
            set.connect(
                it.id,
                UiUtils.getTextDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getTextDirectionFlag()
            )
            set.connect(
                it.id,
                ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM
            )
        }
        set.applyTo(this)
    }

    /**
     * This builds the vertical order inside the root: description 28dp from the top, timer 20dp
     * below it, title 5dp below the timer, fee box 24dp below the title, and continue button 16dp
     * below the fee box and 20dp above the bottom. bind runs it again for the servant role after
     * hiding the button.
     */
    private fun layoutRoot() {
        val set = ConstraintSet()
        set.clone(rootLayout)

        timerLayout?.let {
            // The timer box is tied to both parent sides with no margin, so it is centered
            // horizontally above the title.
            descriptionText?.let { description ->
                set.connect(it.id, ConstraintSet.TOP, description.id, ConstraintSet.BOTTOM, UiUtils.dpToPx(20f))
            }
            set.connect(
                it.id,
                UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getOppositeDirectionFlag()
            )
            set.connect(
                it.id,
                UiUtils.getTextDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getTextDirectionFlag()
            )
        }

        descriptionText?.let {
            set.connect(
                it.id,
                ConstraintSet.TOP,
                ConstraintSet.PARENT_ID,
                ConstraintSet.TOP,
                UiUtils.dpToPx(28f)
            )
            set.connect(
                it.id,
                UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getOppositeDirectionFlag(),
                UiUtils.dpToPx(20f)
            )
            set.connect(
                it.id,
                UiUtils.getTextDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getTextDirectionFlag(),
                UiUtils.dpToPx(20f)
            )
        }
        // The title is tied to one side only, so it wraps its content and leaves room on its far
        // side for the message and call icons.
        titleView?.let {
            timerLayout?.let { timer ->
                set.connect(it.id, ConstraintSet.TOP, timer.id, ConstraintSet.BOTTOM, UiUtils.dpToPx(5f))
            }
            set.connect(
                it.id,
                UiUtils.getTextDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getTextDirectionFlag(),
                UiUtils.dpToPx(10f)
            )
        }
        // The message icon takes the title's top and bottom, so it is vertically centered on the
        // title row. Its getTextDirectionFlag edge is attached 4dp from the title's
        // getOppositeDirectionFlag edge.
        messageButton?.let {
            titleView?.let { title ->
                set.connect(it.id, ConstraintSet.TOP, title.id, ConstraintSet.TOP)
                set.connect(
                    it.id,
                    ConstraintSet.BOTTOM,
                    title.id,
                    ConstraintSet.BOTTOM
                )
                set.connect(
                    it.id,
                    UiUtils.getTextDirectionFlag(),
                    title.id,
                    UiUtils.getOppositeDirectionFlag(),
                    UiUtils.dpToPx(4f)
                )
            }
        }
        // The call icon repeats the same pattern relative to the message icon. This is why the
        // message icon is made INVISIBLE instead of GONE when hidden.
        callButton?.let {
            messageButton?.let { message ->
                set.connect(it.id, ConstraintSet.TOP, message.id, ConstraintSet.TOP)
                set.connect(
                    it.id,
                    ConstraintSet.BOTTOM,
                    message.id,
                    ConstraintSet.BOTTOM
                )
                set.connect(
                    it.id,
                    UiUtils.getTextDirectionFlag(),
                    message.id,
                    UiUtils.getOppositeDirectionFlag(),
                    UiUtils.dpToPx(4f)
                )
            }
        }
        feeLayout?.let {
            titleView?.let { title ->
                set.connect(it.id, ConstraintSet.TOP, title.id, ConstraintSet.BOTTOM, UiUtils.dpToPx(24f))
            }
            set.connect(
                it.id,
                UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getOppositeDirectionFlag(),
                UiUtils.dpToPx(18f)
            )
            set.connect(
                it.id,
                UiUtils.getTextDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getTextDirectionFlag(),
                UiUtils.dpToPx(18f)
            )
        }
        continueButton?.let {
            feeLayout?.let { fee ->
                set.connect(it.id, ConstraintSet.TOP, fee.id, ConstraintSet.BOTTOM, UiUtils.dpToPx(16f))
            }
            set.connect(
                it.id,
                UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getOppositeDirectionFlag(),
                UiUtils.dpToPx(18f)
            )
            set.connect(
                it.id,
                UiUtils.getTextDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getTextDirectionFlag(),
                UiUtils.dpToPx(18f)
            )
            set.connect(it.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, UiUtils.dpToPx(20f))
        }
        // Without a visible continue button the fee box closes the sheet
        if (continueButton?.visibility != View.VISIBLE) {
            feeLayout?.let {
                set.connect(it.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, UiUtils.dpToPx(20f))
            }
        }
        set.applyTo(rootLayout)
    }

    /**
     * Inside the fee box, the label is held 12dp from one side and the currency 18dp from the
     * other. The amount sits 8dp before the currency. Each child is 12dp from the top and bottom,
     * so the tallest child sets the box height.
     */
    private fun layoutFee() {
        val set = ConstraintSet()
        set.clone(feeLayout)
        feeLabel?.let {
            set.connect(it.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, UiUtils.dpToPx(12f))
            set.connect(it.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, UiUtils.dpToPx(12f))
            set.connect(
                it.id,
                UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getOppositeDirectionFlag(),
                UiUtils.dpToPx(12f)
            )
        }
        currencyText?.let {
            set.connect(it.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, UiUtils.dpToPx(12f))
            set.connect(it.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, UiUtils.dpToPx(12f))
            set.connect(
                it.id,
                UiUtils.getTextDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getTextDirectionFlag(),
                UiUtils.dpToPx(18f)
            )
        }
        feeAmount?.let {
            set.connect(it.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, UiUtils.dpToPx(12f))
            set.connect(it.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, UiUtils.dpToPx(12f))
            currencyText?.let { currency ->
                set.connect(
                    it.id,
                    UiUtils.getTextDirectionFlag(),
                    currency.id,
                    UiUtils.getOppositeDirectionFlag(),
                    UiUtils.dpToPx(8f)
                )
            }
        }
        set.applyTo(feeLayout)
    }

    /**
     * Double.toString gives text such as "12.5" or "12000.0", and UiUtils.formatNumber then
     * reformats it. The currency string is shown as given, including an empty string.
     */
    fun setPrice(price: Double, currency: String) {
        feeAmount?.text = UiUtils.formatNumber(price.toString())
        currencyText?.text = currency
    }

    /**
     * Fixed colors are mixed with ThemeManager theme colors. The fee box background is built from
     * the theme's primary background color plus the fixed stroke color.
     */
    private fun applyTheme() {
        val theme = ThemeManager.getTheme()
        val strokeColor = Color.parseColor("#F1EFE9")
        rootLayout?.setBackgroundResource(DrawableIds.sheetBackground)
        descriptionText?.setTextColor(Color.parseColor("#059669"))
        feeLabel?.setTextColor(theme.color_medium_blue_gray_text)
        feeAmount?.setTextColor(theme.color_dark_blue_gray_text)
        currencyText?.setTextColor(theme.color_medium_blue_gray_text)
        feeLayout?.background =
            UiUtils.createStrokedRoundDrawable(theme.color_background_primary, strokeColor, 1f, 12)
    }

    /**
     * The chain uses absolute LEFT and RIGHT, not the direction flags, so the timer reads
     * hours:minutes:seconds left to right in both RTL and LTR layouts. Seconds are pinned right,
     * each colon and cell sits 3dp left of the next, and hours are pinned left to close the chain.
     */
    private fun layoutTimer() {
        val set = ConstraintSet()
        set.clone(timerLayout)
        secondsDigit?.let {
            set.connect(it.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            set.connect(it.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            set.connect(it.id, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
        }
        firstColon?.let {
            set.connect(it.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            set.connect(it.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            secondsDigit?.let { seconds ->
                set.connect(it.id, ConstraintSet.RIGHT, seconds.id, ConstraintSet.LEFT, UiUtils.dpToPx(3f))
            }
        }
        minutesDigit?.let {
            set.connect(it.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            set.connect(it.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            firstColon?.let { colon ->
                set.connect(it.id, ConstraintSet.RIGHT, colon.id, ConstraintSet.LEFT, UiUtils.dpToPx(3f))
            }
        }
        secondColon?.let {
            set.connect(it.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            set.connect(it.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            minutesDigit?.let { minutes ->
                set.connect(it.id, ConstraintSet.RIGHT, minutes.id, ConstraintSet.LEFT, UiUtils.dpToPx(3f))
            }
        }
        hoursDigit?.let {
            set.connect(it.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            set.connect(it.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            secondColon?.let { colon ->
                set.connect(it.id, ConstraintSet.RIGHT, colon.id, ConstraintSet.LEFT, UiUtils.dpToPx(3f))
            }
            set.connect(it.id, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
        }
        set.applyTo(timerLayout)
    }

    // Ticks once per second on the main thread, updating the elapsed stop time
    fun startTimer() {
        // Clearing any previous runnable first means a second call cannot leave two chains
        // reposting, which would advance the count by two each second.
        stopTimer()
        mainRunnable = object : Runnable {
            override fun run() {
                // The value is displayed before it is incremented. With the default of 1, the
                // first tick shows "01" and the next shows "02". Reposting from inside run keeps
                // the chain going until stopTimer removes it.
                showTime(elapsedSeconds)
                elapsedSeconds++
                mainHandler?.postDelayed(this, 1000)
            }
        }
        // The main looper makes the ticks touch views on the UI thread whatever thread called
        // startTimer. post runs the first tick immediately instead of after one second.
        mainHandler = Handler(Looper.getMainLooper())
        mainHandler?.post(mainRunnable!!)
    }

    /**
     * Only the pending tick is removed. The digit cells keep their last values and elapsedSeconds
     * is not reset.
     */
    fun stopTimer() {
        mainHandler?.let { handler ->
            mainRunnable?.let { handler.removeCallbacks(it) }
        }
        mainRunnable = null
        mainHandler = null
    }

    /** Lays the sheet out again after bind changed its texts, so getPeekHeight follows them. */
    fun refresh() = requestLayout()

    /**
     * Only rootLayout's measured height counts, so the TransportButtons strip above it is
     * excluded. The result is 0 before the first measure pass.
     */
    fun getPeekHeight(): Int {
        return rootLayout?.let { 0 + it.measuredHeight } ?: 0
    }

    private fun addTimerLayout(context: Context) {
        timerLayout = ConstraintLayout(context)
        timerLayout?.id = ViewIds.generateId()
        timerLayout?.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        rootLayout?.addView(timerLayout)
    }

    /**
     * Each range writes only the cells it needs. Below 60 only seconds change, and from 60 to 3599
     * hours are left untouched. For example, 754 gives minutes "12" and seconds "34", and 3725
     * gives hour 1, minute 125/60 = 2 and second 5, shown as "01","02","05". A negative value
     * matches no branch, so nothing is updated.
     */
    private fun showTime(elapsed: Int) {
        if (elapsed in 0..59) {
            secondsDigit?.setValue(formatDigit(elapsed))
        }
        if (elapsed in 60..3599) {
            val min = elapsed / 60
            val second = elapsed % 60
            secondsDigit?.setValue(formatDigit(second))
            minutesDigit?.setValue(formatDigit(min))
        }
        if (elapsed >= 3600) {
            val hour = elapsed / 3600
            val min = (elapsed % 3600) / 60
            val second = elapsed % 60
            hoursDigit?.setValue(formatDigit(hour))
            secondsDigit?.setValue(formatDigit(second))
            minutesDigit?.setValue(formatDigit(min))
        }
    }

    /**
     * Values 0 to 9 get a leading zero. Larger values are shown as they are, so 100 hours shows
     * "100", and a negative value such as -5 shows "-5" unpadded.
     */
    private fun formatDigit(digit: Int): String {
        return if (digit in 0..9) "0$digit" else "$digit"
    }

    /**
     * time must be in the same seconds-since-epoch units as System.currentTimeMillis()/1000. For
     * example, a current value of 5000 and a start of 4400 give 600, shown as "10:00". A time of 0
     * leaves elapsedSeconds unchanged.
     */
    fun setStopTime(time: Int) {
        if (time != 0)
            elapsedSeconds =
                (System.currentTimeMillis() / 1000 - time).toInt()
    }

    /**
     * Tapping the title row dials the stored mobile. The title text starts as null.
     */
    private fun addTitleView(context: Context) {
        titleView = TitleRowView(context)
        titleView?.id = ViewIds.generateId()
        titleView?.setOnClickListener { dial() }
        titleView?.setTitle(null as String?)
        rootLayout?.addView(titleView)
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in without placing a call. The early
     * return inside try means nothing opens when no number is set. An exception from
     * startActivity, such as having no dialer app, is reported instead of being thrown.
     */
    private fun dial() {
        try {
            val intent = Intent(Intent.ACTION_DIAL)
            if (mobile.isNullOrEmpty()) return
            intent.data = Uri.parse("tel:$mobile")
            context.startActivity(intent)
        } catch (e: Exception) {
            ErrorReporter.reportException(e)
        }
    }

    /**
     * A null task skips all population, but the timer still starts. For the servant role the
     * number comes from task.servant and the continue button is hidden, with layoutRoot rerun. For
     * the member role the number is the first member's mobile, or "" when the list is empty or
     * that mobile is null. For any other role the number stays "". setStopTime runs before
     * startTimer so the first tick already shows the derived elapsed time.
     */
    fun bind(task: TaskTripModel?, role: Int) {
        task?.let {
            setPrice(it.stop?.price ?: 0.0, it.currency ?: "")
            setStopTime(it.stop?.startTime?.toInt() ?: 0)
            var mobile = ""
            if (role == TripRole.servant()) {
                val mobileOrNull: String? = it.servant?.mobile
                mobile = mobileOrNull ?: mobile
                continueButton?.visibility = View.GONE
                layoutRoot()
            } else if (role == TripRole.member()) {
                it.members?.let { list ->
                    mobile = if (list.isEmpty()) "" else list[0].mobile ?: ""
                }
            }
            it.chat?.channelId
            setMobile(mobile)
        }
        startTimer()
    }

    /**
     * When its in-process click fires, the timer stops first, then the listener's setZoom receives
     * time (1) and hideLoading4 is called. Both listener calls are skipped when no listener is
     * set.
     */
    private class ContinueTripButton(context: Context, private val layout: StopTripLayout, text: String) :
        ProgressButton(context, -1, "accept", true, text) {
        override fun onProcessClick() {
            layout.stopTimer()
            layout.listener?.setZoom(layout.time)
            layout.listener?.hideLoading4()
        }
    }

}
