/*
 * Adapts a nullable list of DestinationModel to a RecyclerView: each row is a new RouteStopView,
 * bound with a position tag of "begin", "middle" or "end" plus its stop.
 */
package app.destination.map

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.garriren.city.transportation.presentation.base.model.DestinationModel

class RouteAdapter(

    var destinations: List<DestinationModel>?): RecyclerView.Adapter<RouteAdapter.RouteViewHolder>() {

    class RouteViewHolder(val view: RouteStopView): RecyclerView.ViewHolder(view)

    override fun getItemCount(): Int {

        /**
         * A null or empty list gives zero rows, so the !! below only runs on a non-null list.
         */
        return if (destinations.isNullOrEmpty()) {

            0
        }

        else {
            destinations!!.size
        }
    }

    override fun onBindViewHolder(holder: RouteViewHolder, position: Int) {

        var identifier = "middle"

        // Position 0 is tested first, so a one-item list tags its only row "begin", never "end".
        if (position == 0)
            identifier = "begin"

        else if (position == destinations?.size?.minus(1))
            identifier = "end"

        holder.view.bind(identifier, destinations?.get(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RouteViewHolder {

        val stopView = RouteStopView(parent.context)

        return RouteViewHolder(stopView)
    }
}
