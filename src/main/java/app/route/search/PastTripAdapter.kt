/*
 * Adapts a list of StringPair past trips to a RecyclerView. Each holder wraps a new
 * PastTripItemView, bind fills it from the pair at that position, and a tap passes that pair to
 * the abstract onTripSelected.
 */
package app.route.search

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import discount.StringPair

internal abstract class PastTripAdapter(var pastTrips: List<StringPair>) : RecyclerView.Adapter<PastTripAdapter.PastTripViewHolder>() {

    internal class PastTripViewHolder(private val view: PastTripItemView) : RecyclerView.ViewHolder(view) {
        fun getItemView(): PastTripItemView {
            return view
        }
    }
    override fun getItemCount(): Int {
        return pastTrips.size
    }

    abstract fun onTripSelected(model: StringPair?)

    override fun onBindViewHolder(holder: PastTripViewHolder, position: Int) {
        holder.getItemView().setData(pastTrips[position])
        holder.getItemView().setOnClickListener {
            // The pair is looked up when the tap happens, from whichever list pastTrips holds at
            // that moment.
            onTripSelected(pastTrips[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PastTripViewHolder {
        val pastTripItemView: PastTripItemView = PastTripItemView(parent.context)
        return PastTripViewHolder(pastTripItemView)
    }
}
