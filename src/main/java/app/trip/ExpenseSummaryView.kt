package app.trip

import android.content.Context
import android.util.TypedValue
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import app.ride.SheetListener
import co.garriren.city.transportation.core.res.Strings
import co.garriren.city.transportation.presentation.base.model.TaskTripModel

/**
 * The trip's expense summary: total cost with its currency, and the payment type. A tap opens the
 * trip's ticket through the listener.
 */
class ExpenseSummaryView(context: Context) : LinearLayout(context) {

    private val costText = AppCompatTextView(context)
    private val paymentText = AppCompatTextView(context)
    private var listener: SheetListener? = null

    init {
        orientation = VERTICAL
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        costText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        paymentText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        addView(costText)
        addView(paymentText)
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
