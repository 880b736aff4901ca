package app.trip

import android.content.Context
import android.util.TypedValue
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import app.ride.SheetListener
import co.garriren.city.transportation.core.res.Strings
import co.garriren.city.transportation.presentation.base.model.TaskTripModel

/**
 * The trip's destination card: a title over the destination address. A tap asks the listener to
 * change the destination.
 */
class DestinationCardView(context: Context) : LinearLayout(context) {

    private val addressText = AppCompatTextView(context)
    private var listener: SheetListener? = null

    init {
        orientation = VERTICAL
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        addView(AppCompatTextView(context).apply {
            text = Strings.new_destination
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        })
        addressText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        addView(addressText)
        setOnClickListener { listener?.changeDestination() }
    }

    fun setListener(listener: SheetListener) {
        this.listener = listener
    }

    /** Shows the first destination's address; no destination or a null address leaves the card as it is. */
    fun setData(trip: TaskTripModel) {
        trip.destinations?.firstOrNull()?.address?.let { setDestinationAddress(it) }
    }

    fun setDestinationAddress(address: String) {
        addressText.text = address
    }
}
