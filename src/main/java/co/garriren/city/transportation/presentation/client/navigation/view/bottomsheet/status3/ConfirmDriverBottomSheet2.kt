/*
 * Builds a bottom sheet in code as a tree of nested ConstraintLayouts: this view holds
 * sheetLayout, which holds a drag handle above contentLayout, which stacks a TaskTripCardView
 * above a trip summary view. setData binds a trip once, and bindTripModel refreshes only the card
 * afterwards. Reading peekHeight changes state: while the card reports no valid height, the sheet
 * is made INVISIBLE and a main-thread runnable is posted to read peekHeight again after 400 ms and
 * report it through the SheetListener. This repeats until a positive height shows the sheet and
 * stops polling for good. Attach and detach callbacks remove or re-post that pending runnable.
 */
package co.garriren.city.transportation.presentation.client.navigation.view.bottomsheet.status3

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import co.garriren.city.transportation.presentation.base.model.TaskTripModel
import app.trip.TripSummaryView as TripDestinationView
import app.plaque.ChangeRequestView
import app.resource.DrawableIds
import app.ride.SheetListener
import app.ui.style.UiUtils
import trip.view.TaskTripCardView
import ids.ViewIds

class ConfirmDriverBottomSheet2(context : Context, attrs : AttributeSet?) : ConstraintLayout(context, attrs) {
    private var sheetLayout : ConstraintLayout? = null
    private var contentLayout : ConstraintLayout? = null
    private var statusView : TaskTripCardView? = null
    private var handleView : ChangeRequestView? = null
    private var tripInfoView : TripDestinationView? = null
    private var listener: SheetListener? = null
    private var handler: Handler? = null
    private var peekRunnable: Runnable? = null
    /**
     * Makes setData bind only on its first call; it is never reset, so later trips must go through
     * bindTripModel.
     */
    private var dataBound = false
    /**
     * Set when a peek poll is posted and never cleared, so each later reattach re-posts the poll
     * while the runnable still exists.
     */
    private var peekScheduled = false

    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        clipChildren = false

        // The whole view tree is built before any constraints are set, because each apply step
        // clones a parent whose children must already carry their ids.
        createSheetLayout(context)
        createHandleView(context)
        createContentLayout(context)
        createStatusView(context)
        createTripView(context)

        applyHandleConstraints()
        applyTripConstraints()
        applySheetConstraints()
        applyBackgrounds()

        // Draws the content above the handle where their bounds overlap.
        contentLayout?.bringToFront()
        handler = Handler(Looper.getMainLooper())
        // Reads peekHeight, which may post this same runnable again, and passes the result to the
        // listener once setListener has been called.
        peekRunnable = Runnable {
            val height = peekHeight
            listener?.setRange(height, 3)
        }
    }

    private fun applyHandleConstraints() {
        val constraintSet = ConstraintSet()
        constraintSet.clone(sheetLayout)
        handleView?.let {
            val viewId = it.id
            // ConstraintSet side 3 is TOP and 4 is BOTTOM, so the handle is pinned to the top and
            // to both sides given by the UiUtils direction flags.
            constraintSet.connect(viewId, 3, ConstraintSet.PARENT_ID, 3)
            constraintSet.connect(viewId, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag())
            constraintSet.connect(viewId, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag())
        }

        contentLayout?.let {
            val viewId = it.id
            if (handleView != null) {
                // The content sits directly under the handle, or is held only to the bottom and
                // sides if there is no handle.
                constraintSet.connect(viewId, 3, handleView!!.id, 4)
            }
            constraintSet.connect(viewId, 4, ConstraintSet.PARENT_ID, 4)
            constraintSet.connect(viewId, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag())
            constraintSet.connect(viewId, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag())
        }

        constraintSet.applyTo(sheetLayout)
    }

    private fun applyTripConstraints() {
        val constraintSet = ConstraintSet()
        constraintSet.clone(contentLayout)
        statusView?.let {
            val viewId = it.id
            constraintSet.connect(viewId, 3, ConstraintSet.PARENT_ID, 3)
            constraintSet.connect(viewId, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag())
            constraintSet.connect(viewId, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag())
        }

        tripInfoView?.let {
            val viewId = it.id
            if (statusView != null) {
                constraintSet.connect(viewId, 3, statusView!!.id, 4)
            }
            constraintSet.connect(viewId, 4, ConstraintSet.PARENT_ID, 4)
            constraintSet.connect(viewId, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag())
            constraintSet.connect(viewId, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag())
        }
        constraintSet.applyTo(contentLayout)
    }

    fun setData(trip: TaskTripModel) {
        if (!dataBound) {
            dataBound = true
            tripInfoView?.setData(trip)
            val dest = trip.destinations
            // A null list is not equal to 0, so trips with null destinations are typed
            // "With_Destination"; only an empty list gives "No_Destination".
            val tripType = if (dest?.size == 0) "No_Destination" else "With_Destination"
            statusView?.setType(tripType)
            statusView?.setData(trip)
        }
    }

    /**
     * Unlike setData, this runs on every call, updates only the card through updateData, and
     * leaves the trip summary view as it is.
     */
    fun bindTripModel(trip: TaskTripModel) {
        val dest = trip.destinations
        val tripType = if (dest?.size == 0) "No_Destination" else "With_Destination"
        statusView?.setType(tripType)
        statusView?.updateData(trip)
    }

    /**
     * Sums the handle height (only when VISIBLE, and createHandleView sets it to GONE) and the
     * card's validHeight, then adds 28 dp. Example: handle GONE and validHeight 200 give 200 +
     * dpToPx(28). With validHeight 0 the result is only the 28 dp, the sheet is hidden, and a new
     * poll is posted.
     */
    val peekHeight: Int
        get() {
            var height = 0
            if (handleView?.visibility == VISIBLE) {
                height += handleView?.measuredHeight ?: 0
            }
            statusView?.let {
                if (it.validHeight > 0) {
                    // The first positive height nulls the handler and runnable, so no later read
                    // can post a poll again.
                    cancelPeekCallback()
                    visibility = VISIBLE
                } else {
                    visibility = INVISIBLE
                    schedulePeekCallback()
                }
                height += it.validHeight
            }

            return height + UiUtils.dpToPx(28.0f)
        }

    fun setDestinationAddress(address: String) {
        tripInfoView?.setDestinationAddress(address)
    }

    /**
     * The sheet keeps the listener for the peek runnable and also hands it to both child views.
     */
    fun setListener(listener: SheetListener) {
        this.listener = listener
        statusView?.setListener(listener)
        tripInfoView?.setListener(listener)
    }

    private fun createSheetLayout(context: Context) {
        sheetLayout = ConstraintLayout(context).apply {
            id = ViewIds.generateViewId()
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        }
        addView(sheetLayout)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun createHandleView(context: Context) {
        // The touch listener consumes every touch, so touches on the handle never reach the views
        // below it.
        handleView = DragHandleView(context, this).apply {
            id = ViewIds.generateViewId()
            showDriverConfirmation()
            // Consume all touches so they don't reach the views underneath.
            setOnTouchListener { _, _ -> true }
        }
        sheetLayout?.addView(handleView)
        // Hides the handle at once. The rounded shape set here is replaced later in init when
        // applyBackgrounds runs.
        resetBackground()
    }

    private fun createContentLayout(context: Context) {
        contentLayout = ConstraintLayout(context).apply {
            id = ViewIds.generateViewId()
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        }
        sheetLayout?.addView(contentLayout)
    }

    private fun createStatusView(context: Context) {
        statusView = TaskTripCardView(context).apply {
            id = ViewIds.generateViewId()
        }
        contentLayout?.addView(statusView)
    }

    private fun createTripView(context: Context) {
        tripInfoView = TripDestinationView(context).apply {
            id = ViewIds.generateViewId()
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        }
        contentLayout?.addView(tripInfoView)
    }

    private fun applySheetConstraints() {
        val constraintSet = ConstraintSet()
        constraintSet.clone(this)
        sheetLayout?.let {
            val viewId = it.id
            constraintSet.connect(viewId, 3, ConstraintSet.PARENT_ID, 3)
            constraintSet.connect(viewId, 4, ConstraintSet.PARENT_ID, 4)
            constraintSet.connect(viewId, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag())
            constraintSet.connect(viewId, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag())
        }

        constraintSet.applyTo(this)
    }

    private fun applyBackgrounds() {
        sheetLayout?.setBackgroundResource(DrawableIds.previousButton)
        contentLayout?.setBackgroundResource(DrawableIds.contentBackground)
    }

    private fun resetBackground() {
        handleView?.visibility = GONE
        // Radius 24 on every side, filled with a fully transparent color.
        sheetLayout?.background = UiUtils.createRoundedShape(24, Color.parseColor("#00FFFFFF"), UiUtils.sideAll)
    }

    private fun cancelPeekCallback() {
        // Removes a pending poll and drops both references, so neither schedulePeekCallback nor
        // onAttachedToWindow can post again.
        peekRunnable?.let { handler?.removeCallbacks(it) }
        handler = null
        peekRunnable = null
    }

    private fun schedulePeekCallback() {
        peekRunnable?.let {
            // Does nothing once cancelPeekCallback has nulled the runnable or the handler.
            handler?.postDelayed(it, 400)
            peekScheduled = true
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Removing before posting leaves at most one copy of the poll queued after reattaching.
        if (peekScheduled) {
            peekRunnable?.let { handler?.removeCallbacks(it) }
            schedulePeekCallback()
        }
    }

    override fun onDetachedFromWindow() {
        // Stops a queued poll from running while the view is detached; onAttachedToWindow re-posts
        // it.
        peekRunnable?.let { handler?.removeCallbacks(it) }
        super.onDetachedFromWindow()
    }

    /**
     * When the handle reports a confirmation, the sheet hides it again and restores the
     * transparent rounded background.
     */
    private class DragHandleView(context: Context, private val sheet: ConfirmDriverBottomSheet2) : ChangeRequestView(context) {
        override fun onConfirm() {
            sheet.resetBackground()
        }
    }
}
