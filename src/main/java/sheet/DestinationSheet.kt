/*
 * Builds a sheet view entirely in code: a container holds a dismissible message view above a
 * content layout, which stacks destinationView over summaryView. Trip data enters through setData
 * or updateTrip, and a toast model on the trip shows a message that hides itself after 20 seconds
 * on a main-looper handler. The host learns the sheet's peek height through the listener's
 * setRange. While destinationView reports no valid height, the sheet stays invisible and re-checks
 * every 400 ms. Detaching cancels both timers, and attaching re-posts those still pending.
 */
package sheet

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.locale.ThemeManager
import app.plaque.ChangeRequestView
import app.resource.DrawableIds
import app.ride.SheetListener
import app.trip.TripSummaryView
import app.trip.ui.TripDetailsView
import app.ui.style.UiUtils
import ids.ViewIds
import co.garriren.city.transportation.presentation.base.model.TaskTripModel

/**
 * Root layout whose only direct child is the container; every child view is created, given a
 * generated id and constrained in init.
 */
class DestinationSheet @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {

    private var container: ConstraintLayout? = null
    private var messageView: ChangeRequestView? = null
    private var contentLayout: ConstraintLayout? = null
    private var summaryView: TripDetailsView? = null
    private var destinationView: TripSummaryView? = null
    private var listener: SheetListener? = null
    /**
     * Set on the first setData call and never cleared, so summaryView receives trip data once per
     * sheet instance.
     */
    private var dataSet = false

    /**
     * Hide timer for the message; both fields are null whenever no hide is pending, and
     * onAttachedToWindow relies on that to decide whether to re-post.
     */
    private var hideHandler: Handler? = null
    private var hideRunnable: Runnable? = null
    private var peekHandler: Handler? = null
    private var peekRunnable: Runnable? = null
    /**
     * Key of the last toast shown; it starts null, so a toast with a null key is skipped until a
     * non-null key has been shown, and hideMessage does not reset it.
     */
    private var lastMessageKey: String? = null
    /**
     * Set when a peek re-check is posted, so onAttachedToWindow can post it again; nothing in this
     * class sets it back to false.
     */
    private var peekPolling = false

    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        clipChildren = false

        // Views must be created and added before constraining, since each ConstraintSet.clone
        // copies the constraints of the children already present.
        createWrapper(context)
        createMessageView(context)
        createContentLayout(context)
        createDestinationView(context)
        createSummaryView(context)

        // Apply constraints
        constrainMessageView()      // wrapper children first
        constrainDestinationSheet() // contentLayout children second
        constrainWrapper()          // wrapper in root last

        applyBackgrounds()
        // Moves contentLayout last in the container's child order, so it draws above the message
        // view wherever they overlap.
        contentLayout?.bringToFront()

        // Starts with the message gone and swaps the container background just set by
        // applyBackgrounds for a transparent rounded shape; no hide timer exists yet, so nothing
        // else happens.
        hideMessage()

        // Peek height notifier runnable
        peekHandler = Handler(Looper.getMainLooper())
        // Each run reports the peek height, and getPeekHeight re-posts this same runnable while
        // destinationView's height is still invalid, forming a 400 ms polling loop.
        peekRunnable = Runnable { notifyPeekHeight() }
    }

    private fun createWrapper(context: Context) {
        container = ConstraintLayout(context).apply {
            id = ViewIds.generateId()
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            // Background is set in applyBackgrounds()
        }
        addView(container)
    }

    private fun createMessageView(context: Context) {
        messageView = DefaultMessageView(context).apply {
            id = ViewIds.generateId()
            // Tapping the message dismisses it at once and cancels any pending hide timer.
            setOnClickListener { hideMessage() }
        }
        container?.addView(messageView)
    }

    private fun createContentLayout(context: Context) {
        contentLayout = ConstraintLayout(context).apply {
            id = ViewIds.generateId()
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            // Background is set in applyBackgrounds()
        }
        container?.addView(contentLayout)
    }

    private fun createDestinationView(context: Context) {
        destinationView = TripSummaryView(context).apply {
            id = ViewIds.generateId()
        }
        contentLayout?.addView(destinationView)
    }

    private fun createSummaryView(context: Context) {
        summaryView = TripDetailsView(context).apply {
            id = ViewIds.generateId()
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        }
        contentLayout?.addView(summaryView)
    }

    private fun constrainMessageView() {
        val set = ConstraintSet()
        set.clone(container)

        messageView?.let { mv ->
            val id = mv.id
            set.connect(id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            set.connect(id, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag())
            set.connect(id, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag())
        }

        // contentLayout sits under the message view and is pinned to the container bottom, so the
        // container wraps both and shrinks when the message is GONE.
        contentLayout?.let { cl ->
            val id = cl.id
            // Below messageView, pinned to the bottom
            messageView?.let { mv ->
                set.connect(id, ConstraintSet.TOP, mv.id, ConstraintSet.BOTTOM)
            }
            set.connect(id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            set.connect(id, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag())
            set.connect(id, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag())
        }

        set.applyTo(container)
    }

    private fun constrainDestinationSheet() {
        val set = ConstraintSet()
        set.clone(contentLayout)

        destinationView?.let { dv ->
            val id = dv.id
            set.connect(id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            set.connect(id, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag())
            set.connect(id, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag())
        }

        // summaryView hangs 11dp below destinationView and is pinned to the bottom, so
        // contentLayout wraps both views plus that gap.
        summaryView?.let { sv ->
            val id = sv.id
            // Gap between TripSummaryView bottom and TripDetailsView top
            destinationView?.let { dv ->
                set.connect(id, ConstraintSet.TOP, dv.id, ConstraintSet.BOTTOM, UiUtils.dpToPx(11f))
            }
            set.connect(id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            set.connect(id, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag())
            set.connect(id, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag())
        }

        set.applyTo(contentLayout)
    }

    private fun constrainWrapper() {
        val set = ConstraintSet()
        set.clone(this)

        container?.let { c ->
            val id = c.id
            set.connect(id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            set.connect(id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            set.connect(id, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag())
            set.connect(id, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag())
        }

        set.applyTo(this)
    }

    private fun applyBackgrounds() {
        ThemeManager.getTheme()

        // showMessage restores this same drawable, and hideMessage replaces it with a transparent
        // shape.
        container?.setBackgroundResource(DrawableIds.previousButton)
        contentLayout?.setBackgroundResource(DrawableIds.contentBackground)
    }

    // ── Peek height notifier ────────────────────────────────────────────────

    private fun notifyPeekHeight() {
        // With no listener set, only getPeekHeight's visibility and polling side effects take
        // place.
        val height = getPeekHeight()
        listener?.setRange(height, 4)
    }

    /**
     * Sums the message view's measured height when visible, destinationView's valid height and an
     * 18dp pad, and toggles this sheet's visibility as a side effect. For example, with the
     * message gone and a valid height of 0, it returns just the pad, makes the sheet INVISIBLE and
     * posts a re-check in 400 ms; once the valid height is 300, it returns 300 plus the pad, shows
     * the sheet and stops polling.
     */
    fun getPeekHeight(): Int {
        var h = 0
        val mv = messageView
        if (mv != null && mv.visibility == VISIBLE) {
            h += mv.measuredHeight
        }
        destinationView?.let { dv ->
            val bHeight = dv.getValidHeight()
            if (bHeight > 0) {
                cancelPeekHide()
                visibility = VISIBLE
            } else {
                // No valid height yet: hide and re-check after a delay
                visibility = INVISIBLE
                schedulePeekHide()
            }
            h += dv.getValidHeight()
        }
        h += UiUtils.dpToPx(18f)
        return h
    }

    /**
     * Posts notifyPeekHeight after 400 ms; once cancelPeekHide has nulled the handler and
     * runnable, this posts nothing and only sets the flag.
     */
    private fun schedulePeekHide() {
        peekRunnable?.let { runnable -> peekHandler?.postDelayed(runnable, 400) }
        peekPolling = true
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Removes the pending re-check before posting it afresh, so only one copy is queued.
        if (peekPolling) {
            peekRunnable?.let { r -> peekHandler?.removeCallbacks(r) }
            schedulePeekHide()
        }
        // A pending hide restarts its full 20 s delay rather than resuming where it stopped.
        hideHandler?.let { h -> hideRunnable?.let { r -> h.removeCallbacks(r); h.postDelayed(r, 20_000) } }
    }

    /**
     * Removing callbacks keeps timers from firing on a detached view; the handler fields stay set
     * so a later attach can re-post them.
     */
    override fun onDetachedFromWindow() {
        peekRunnable?.let { r -> peekHandler?.removeCallbacks(r) }
        hideHandler?.let { h -> hideRunnable?.let { r -> h.removeCallbacks(r) } }
        super.onDetachedFromWindow()
    }

    /**
     * Nulling both fields ends peek polling for the rest of this instance's life, so later
     * getPeekHeight calls can no longer schedule a re-check.
     */
    private fun cancelPeekHide() {
        peekRunnable?.let { runnable -> peekHandler?.removeCallbacks(runnable) }
        peekRunnable = null
        peekHandler = null
    }

    /** Sets trip data; TripDetailsView receives it only on the first call. */
    fun setData(trip: TaskTripModel) {
        if (!dataSet) {
            dataSet = true
            summaryView?.setData(trip)
            updateTrip(trip)
        } else {
            // Only update TripSummaryView when called mid-trip
            updateTrip(trip)
        }

        // Runs on every call, so any trip update can raise a message, though showToast drops one
        // whose key equals the last.
        trip.toastMessageModel?.let { toast ->
            showToast(toast.key, toast.text)
        }
    }

    fun updateTrip(trip: TaskTripModel) {
        // "No_Destination" is chosen only when destinations is non-null and empty; a null list
        // gives "With_Destination".
        val recipe = if (trip.destinations?.isEmpty() == true) "No_Destination" else "With_Destination"
        destinationView?.setType(recipe)
        destinationView?.setData(trip)
    }

    fun showToast(key: String?, text: String?) {
        // A key equal to the previous one is ignored even when its text differs.
        if (key == lastMessageKey) return
        lastMessageKey = key

        // Cancels the old timer before scheduleHide replaces both fields, so the old runnable
        // cannot hide the new message early.
        hideHandler?.let { h -> hideRunnable?.let { r -> h.removeCallbacks(r) } }
        scheduleHide()
        showMessage(key, text)
    }

    fun showMessage(key: String?, text: String?) {
        messageView?.setState(key, text)
        // Restores the container background that hideMessage made transparent.
        container?.setBackgroundResource(DrawableIds.previousButton)
    }

    fun hideMessage() {
        hideHandler?.let { h -> hideRunnable?.let { r -> h.removeCallbacks(r) } }
        // Clearing the fields tells onAttachedToWindow there is no hide to re-post.
        hideHandler = null
        hideRunnable = null
        messageView?.visibility = GONE
        // Make container fully transparent
        container?.background = UiUtils.createRoundedShape(24, Color.parseColor("#00FFFFFF"), UiUtils.sideAll)
    }

    private fun scheduleHide() {
        // Creates a fresh main-looper handler for each message; callers must cancel the old
        // runnable first, as showToast does.
        hideHandler = Handler(Looper.getMainLooper())
        hideRunnable = Runnable { hideMessage() }
        // hideRunnable is assigned on the line above, so the non-null assertion holds.
        hideHandler?.postDelayed(hideRunnable!!, 20_000)
    }

    fun setDestinationAddress(address: String) {
        destinationView?.setDestinationAddress(address)
    }

    fun setListener(listener: SheetListener) {
        // The same listener goes to both child views and is read by the peek notifier on each run.
        this.listener = listener
        destinationView?.setListener(listener)
        summaryView?.setListener(listener)
    }

    fun setNewDestination(address: String) {
        destinationView?.setDestinationAddress(address)
    }

    /** Message view used by this sheet; adds no behaviour of its own. */
    private class DefaultMessageView(context: Context) : ChangeRequestView(context) {
        override fun onConfirm() {
        }
    }
}
