/*
 * Wraps a single DestinationSheet whose visibility follows the trip status. Status 4 shows the
 * sheet and binds the trip, status 5 hides it, and a null status or any other value leaves it
 * unchanged. peekHeight reports the sheet's own peek height only while it is visible. Messages and
 * the listener are passed straight through to the sheet.
 */
package co.garriren.city.transportation.presentation.client.navigation.view.bottomsheet.status4

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import co.garriren.city.transportation.presentation.base.model.TaskTripModel
import app.ride.SheetListener
import sheet.DestinationSheet
import app.ui.style.UiUtils
import ids.ViewIds

class BeingOnTripBottomSheet(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    private var handler: Handler? = null
    private var statusView: DestinationSheet? = null
    private var hideRunnable: Runnable? = null
    /**
     * Returns 0 when the sheet is GONE, for example after a status-5 trip.
     */
    val peekHeight: Int
        get() {
            var height = 0
            if (statusView?.visibility == VISIBLE) {
                statusView?.let { view ->
                    height += view.getPeekHeight()
                }
            }
            return height
        }

    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        clipChildren = false

        createStatusView(context)

        applyConstraints()

        // Set after the child is added, so the layout direction also applies to the sheet that was
        // just created.
        layoutDirection = UiUtils.getLayoutDirection()
    }

    private fun createStatusView(context: Context) {
        statusView = DestinationSheet(context).apply {
            id = ViewIds.generateViewId()
        }

        addView(statusView)
    }

    private fun applyConstraints() {
        val constraintSet = ConstraintSet()
        constraintSet.clone(this)

        constraintSet.applyTo(this)
    }

    fun setData(trip: TaskTripModel) {
        updateForStatus(trip)
    }

    /**
     * Example: a trip whose status converts to 4 makes the sheet VISIBLE and then binds it, while
     * a later trip with status 5 sets it to GONE without touching its data.
     */
    fun updateForStatus(trip: TaskTripModel) {
        val status = trip.status
        if (status != null) {
            when (status.toInt()) {
                4 -> {
                    showTrip(trip)
                }
                5 -> {
                    hideStatusView()
                }
            }
        }
    }

    private fun showStatusView() {
        this.statusView?.visibility = VISIBLE
    }

    private fun hideStatusView() {
        this.statusView?.visibility = GONE
    }

    fun showMessage(key: String, message: String) {
        statusView?.showToast(key, message)
    }

    fun setListener(listener: SheetListener) {
        statusView?.setListener(listener)
    }

    /**
     * Removes the pending runnable if both references are set, then clears both so the same
     * runnable cannot be removed twice.
     */
    fun cancelHideCallback() {
        hideRunnable?.let {
            handler?.removeCallbacks(it)
        }
        handler = null
        hideRunnable = null
    }

    private fun showTrip(trip: TaskTripModel) {
        this.showStatusView()
        statusView?.setData(trip)
    }

    companion object
}
