package app.trip

import android.content.Context
import android.util.TypedValue
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import app.plaque.CancelTripButton
import app.ride.SheetListener
import app.ui.style.UiUtils
import co.garriren.city.transportation.core.res.Strings
import co.garriren.city.transportation.presentation.base.model.TaskTripModel

/**
 * The trip card's action row: total cost with its currency, the payment type, and the cancel-trip
 * button (the listener's hideMarkers, which opens the cancel-reason sheet). A tap elsewhere opens
 * the trip's ticket through the listener.
 */
class ExpenseSummaryView(context: Context) : LinearLayout(context) {

    private val costText = AppCompatTextView(context)
    private val paymentText = AppCompatTextView(context)
    val cancelButton = CancelTripButton(context)
    private var listener: SheetListener? = null

    init {
        orientation = VERTICAL
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        costText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        paymentText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        // The card's 20dp sides, as its other rows keep them
        costText.setPadding(UiUtils.dpToPx(20f), 0, UiUtils.dpToPx(20f), 0)
        paymentText.setPadding(UiUtils.dpToPx(20f), 0, UiUtils.dpToPx(20f), 0)
        addView(costText)
        addView(paymentText)
        addView(cancelButton, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        cancelButton.setOnClickListener { listener?.hideMarkers() }
        setOnClickListener { listener?.onTicketClicked() }
    }

    fun setListener(listener: SheetListener) {
        this.listener = listener
    }

    fun setData(trip: TaskTripModel) {
        costText.text = "${Strings.total_cost}: ${UiUtils.formatNumber((trip.price ?: 0.0).toString())} ${trip.currency ?: ""}"
        paymentText.text = "${Strings.payment_type}: ${trip.paymentType ?: ""}"
    }
}
