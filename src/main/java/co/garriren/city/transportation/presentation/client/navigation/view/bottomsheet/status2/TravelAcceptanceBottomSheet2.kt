/*
 * Builds a bottom sheet entirely in code: this layout holds rootLayout, which holds a toast and
 * contentLayout, and contentLayout holds a trip card with a destination summary below it. The init
 * block creates the views parent-first, then applies ConstraintSets once every id and child
 * exists. Trip data arrives through setData, which runs once, or through bindTripModel, which can
 * be called repeatedly; both pick the card type and refresh the toast. The peek height comes from
 * getPeekHeight. While the trip card reports no valid height, that method hides the sheet and
 * reposts a main-looper runnable every 400 ms. Once the height is known, it shows the sheet and
 * the runnable passes the height to the listener through setRange.
 */
package co.garriren.city.transportation.presentation.client.navigation.view.bottomsheet.status2

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.resource.DrawableIds
import app.locale.ThemeManager
import app.ui.style.UiUtils
import ids.ViewIds
import app.ride.SheetListener
import co.garriren.city.transportation.presentation.base.model.TaskTripModel
import co.garriren.city.transportation.presentation.client.navigation.view.view.ToastMessageView
import app.trip.TripSummaryView as TripDestinationView
import trip.view.TaskTripCardView

class TravelAcceptanceBottomSheet2(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    private var handler: Handler? = null
    private var peekRunnable: Runnable? = null
    /**
     * Set to true when a peek is posted; nothing resets it to false, so every later reattach posts
     * the peek again.
     */
    private var peekScheduled = false

    private fun schedulePeek() {
        // After cancelPendingPeek has nulled these fields, this returns early, so no further peek
        // can be scheduled.
        val r = peekRunnable ?: return
        val h = handler      ?: return
        h.postDelayed(r, 400L)
        peekScheduled = true
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (peekScheduled) {
            // The old post is removed first so a reattach never leaves two copies queued.
            peekRunnable?.let { handler?.removeCallbacks(it) }
            schedulePeek()
        }
    }

    override fun onDetachedFromWindow() {
        // peekScheduled is left as it is, so onAttachedToWindow can restart the peek.
        peekRunnable?.let { handler?.removeCallbacks(it) }
        super.onDetachedFromWindow()
    }

    fun cancelPendingPeek() {
        peekRunnable?.let { handler?.removeCallbacks(it) }
        // Dropping the handler and runnable makes schedulePeek a permanent no-op and stops any
        // later setRange calls from the runnable.
        handler      = null
        peekRunnable = null
    }

    private var tripSummaryView: TaskTripCardView? = null
    private var destinationView: TripDestinationView? = null

    private var toastView: ToastMessageView?             = null


    private var contentLayout: ConstraintLayout?            = null
    private var dataSet = false
    private var listener: SheetListener? = null
    private var rootLayout: ConstraintLayout? = null
    /**
     * Order matters: rootLayout must exist before content and toast are added to it, and
     * contentLayout must exist before the trip and destination views.
     */
    init {

        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )

        // Lets child views draw outside this layout's bounds.
        clipChildren = false

        createRootLayout(context)
        createContentLayout(context)
        createTripView(context)
        createDestinationView(context)
        createToastView(context)


        constrainToast()
        constrainContent()
        constrainRoot()
        applyBackgroundResources()
        // Keeps the toast above contentLayout where the two overlap.
        toastView?.bringToFront()
        // Runs after applyBackgroundResources, so this transparent rounded shape replaces the
        // drawable just set on rootLayout, while contentLayout keeps its own.
        applyBackground()


        handler      = Handler(Looper.getMainLooper())
        // reports the peek height to the listener once the trip card has been measured
        peekRunnable = Runnable {
            val peekHeight = getPeekHeight()
            listener?.setRange(peekHeight, 2)
        }

    }

    private fun createToastView(context: Context) {
        toastView = ToastMessageView(context).apply {
            id = ViewIds.generateViewId()
        }

        rootLayout?.addView(toastView)
        // The toast starts hidden and is shown only by updateToast when the duration is positive.
        toastView?.visibility = GONE

    }
    private fun createContentLayout(context: Context) {
        contentLayout = ConstraintLayout(context).apply {
            id = ViewIds.generateViewId()
            layoutParams = ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }

        rootLayout?.addView(contentLayout)
    }


    fun bindTripModel(taskTripModel: TaskTripModel) {
        // "No_Destination" is chosen only for a non-null, empty list; a null list gives
        // "With_Destination".
        val useWallet = taskTripModel.destinations?.size==0
        val type =
            if (useWallet) "No_Destination"
            else "With_Destination"
        tripSummaryView?.setType(type)
        // Unlike setData, this has no dataSet guard and uses updateData, so it can refresh the
        // card any number of times.
        tripSummaryView?.updateData(taskTripModel)

        updateToast(taskTripModel)
    }


    private fun createTripView(context: Context) {
        tripSummaryView = TaskTripCardView(context).apply {
            id = ViewIds.generateViewId()
        }

        contentLayout?.addView(tripSummaryView)
    }


    /**
     * Sums the toast's measured height, the card's validHeight and 26 dp; for example, 40 px + 300
     * px + 52 px (26 dp at density 2) gives 392. It also sets visibility and scheduling as side
     * effects.
     */
    fun getPeekHeight(): Int {

        var height = 0

        toastView?.let {
            height += it.measuredHeight
        }

        tripSummaryView?.let {
            if (it.validHeight > 0) {
                cancelPendingPeek()
                // A measured card ends polling and reveals the sheet.
                visibility = View.VISIBLE
            } else {
                // The sheet stays invisible but keeps its layout space, so measuring can continue
                // while polling every 400 ms.
                visibility = View.INVISIBLE
                schedulePeek()
            }
            height += it.validHeight
        }
        height += UiUtils.dpToPx(26f)
        return height
    }






    private fun createRootLayout(context: Context) {

        rootLayout = ConstraintLayout(context).apply {
            id = ViewIds.generateViewId()
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            )
        }

        addView(rootLayout)
    }

    /**
     * Returns two strings, a value and a unit. Null or negative input gives two empty strings. The
     * three ranges do not overlap, so at most one block applies: 45 gives " 45 " with the second
     * label, 125 gives " 2 : 05 " with minute, and 3725 gives " 1 : 02 " with hour. 60 still
     * counts as seconds.
     */
    fun formatDuration(seconds: Int?): MutableList<String> {
        var list: MutableList<String> = ArrayList()
        var flag = ""
        var duration: String = ""
        if (seconds != null) {

            when {
                (seconds.let { it in 0..60 }) -> {
                    duration = " " + seconds.toString() + " "
                    flag = co.garriren.city.transportation.core.res.Strings.second + " "
                }
            }
            when {
                (seconds.let { it in 61..3599 }) -> {
                    duration =
                        " " + (seconds / 60).toString() + " : " + twoDigits(seconds) + " "
                    flag = co.garriren.city.transportation.core.res.Strings.minute + " "
                }
            }
            when {
                seconds >= 3600 -> {

                    duration =
                        " " + (seconds / 3600).toString() + " : " + twoDigits(seconds / 60) + " "
                    flag = co.garriren.city.transportation.core.res.Strings.hour + " "
                }
            }
        }

        list.add(duration)
        list.add(flag)

        return list

    }

    /**
     * Takes the remainder mod 60 and zero-pads it to two digits, for example 5 → "05" and 62 →
     * "02".
     */
    private fun twoDigits(seconds: Int): String {
        return (seconds % 60).let {
            if (it < 10)
                "0$it"
            else
                it.toString()
        }
    }



    fun setData(taskTripModel: TaskTripModel) {
        // Only the first call has any effect, including the toast update; later data must go
        // through bindTripModel.
        if (dataSet) return
        dataSet = true

        destinationView?.setData(taskTripModel)

        val type = if (taskTripModel.destinations?.size == 0) "No_Destination" else "With_Destination"

        tripSummaryView?.setType(type)
        tripSummaryView?.setData(taskTripModel)
        updateToast(taskTripModel)
    }



    fun setDestinationAddress(address: String) {
        destinationView?.setDestinationAddress(address)
    }

    fun setListener(listener: SheetListener) {
        // Stored for the peek runnable, which drops the height while this is null, and forwarded
        // to both child views.
        this.listener = listener
        tripSummaryView?.setListener(listener)
        destinationView?.setListener(listener)
    }
    fun setNewDestination(address: String) {
        destinationView?.setDestinationAddress(address)
    }

    private fun createDestinationView(context: Context) {
        destinationView = TripDestinationView(context).apply {
            id = ViewIds.generateViewId()
            layoutParams = ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }

        contentLayout?.addView(destinationView)
    }


    fun applyBackground() {

        rootLayout?.background = UiUtils.createRoundedShape(
            24,
            Color.parseColor("#00FFFFFF"),
            UiUtils.sideAll
        )
    }
    private fun constrainRoot() {

        val set = ConstraintSet()
        // Cloning copies the children's current layout params before rootLayout is pinned to all
        // four edges of this view.
        set.clone(this)

        rootLayout?.id?.let { root ->

            set.connect(root, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            set.connect(root, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            set.connect(root, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag())
            set.connect(root, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag())
        }

        set.applyTo(this)
    }

    private fun constrainToast() {

        val set = ConstraintSet()
        // Cloned from rootLayout, because the toast and contentLayout are its children.
        set.clone(rootLayout)

        toastView?.let { toast ->

            contentLayout?.let { cl ->
                set.connect(toast.id, ConstraintSet.BOTTOM, cl.id, ConstraintSet.TOP, UiUtils.dpToPx(-7f))
            }
            set.connect(toast.id, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(10f))

        }

        contentLayout?.let { cl ->

            set.connect(cl.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            set.connect(cl.id, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag())
            set.connect(cl.id, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag())
        }

        set.applyTo(rootLayout)
    }

    private fun applyBackgroundResources() {

        ThemeManager.getTheme()

        rootLayout?.setBackgroundResource(DrawableIds.previousButton)

        contentLayout?.setBackgroundResource(DrawableIds.contentBackground)

    }

    private fun constrainContent() {

        val set = ConstraintSet()
        set.clone(contentLayout)

        // The trip card sits at the top of contentLayout, spanning its full width.
        tripSummaryView?.let { summary ->

            set.connect(summary.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            set.connect(summary.id, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag())
            set.connect(summary.id, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag())
        }

        destinationView?.let { dest ->

            tripSummaryView?.let { summary ->
                set.connect(dest.id, ConstraintSet.TOP, summary.id, ConstraintSet.BOTTOM)
            }
            // The destination view is chained below the card and pinned to the bottom, so together
            // they set contentLayout's height.
            set.connect(dest.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)

            set.connect(dest.id, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag())
            set.connect(dest.id, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag())
        }

        set.applyTo(contentLayout)
    }

    private fun updateToast(model: TaskTripModel) {
        // The duration is truncated to an Int. A null member or duration leaves the toast as it
        // was, and zero or a negative value hides it.
        model.member?.duration?.toInt()?.let {
            if (it > 0) {
                val list = formatDuration(it)
                toastView?.setData(co.garriren.city.transportation.core.res.Strings.Until_driver_arrives,list[0],list[1])
                toastView?.visibility = VISIBLE
            }
            else{
                toastView?.visibility = GONE
            }
        }

    }


}
