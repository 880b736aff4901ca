package app.trip

import android.content.Context
import android.util.TypedValue
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import app.plaque.CancelTripButton
import app.ride.SheetListener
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
        costText.text = "${Strings.total_cost}: ${trip.price ?: 0.0} ${trip.currency ?: ""}"
        paymentText.text = "${Strings.payment_type}: ${trip.paymentType ?: ""}"
    }
}
