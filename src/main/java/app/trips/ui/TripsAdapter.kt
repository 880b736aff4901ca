/*
 * Base adapter for trips shown as RouteInfoView rows. Subclasses implement onItemSelected, which
 * receives the tapped trip's id as an Int. A row shows its date when it is first, or when its
 * createdAt formats to a different day from the row above. boundViews records views as positions
 * are first bound in order, so getDateAt can read a row's date back by position.
 */
package app.trips.ui

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.locale.CalendarUtils
import app.task.model.TasksModel
import app.ui.route.RouteInfoView

abstract class TripsAdapter(var items: List<TasksModel>?) :
    RecyclerView.Adapter<TripsAdapter.TripViewHolder>() {

    class TripViewHolder(val view: RouteInfoView) : RecyclerView.ViewHolder(view)

    abstract fun onItemSelected(id: Int)

    val boundViews = mutableListOf<RouteInfoView>()

    private fun onItemClick(viewHolder: TripViewHolder, view: View) {
        val pos = viewHolder.adapterPosition
        /**
         * adapterPosition can be -1 while the holder is detached. getOrNull then yields null and
         * the click is ignored, as it also is when the id is null.
         */
        onItemSelected(items?.getOrNull(pos)?.id?.toInt() ?: return)
    }

    override fun getItemCount(): Int {
        return if(items.isNullOrEmpty()) 0 else items!!.size
    }

    fun getDateAt(position: Int): String? {
        // Returns null for any position not yet recorded in boundViews.
        return if(boundViews.isNotEmpty() && boundViews.size > position)
            boundViews[position].getDate()
        else null
    }

    override fun onBindViewHolder(holder: TripViewHolder, position: Int) {
        // If either this item's or the previous item's createdAt is null, neither branch runs, so
        // setData and the date toggle are skipped for this row.
        if(position > 0) {
            // The date is shown only when the day differs from the previous item's day
            items?.get(position)?.createdAt?.let { current ->
                items?.get(position - 1)?.createdAt?.let { previous ->
                    if(CalendarUtils.formatDate(current, true) == CalendarUtils.formatDate(previous, true)) {
                        holder.view.run {
                            setData(items?.get(position))
                            hideDate()
                        }
                    } else {
                        holder.view.run {
                            setData(items?.get(position))
                            showDate()
                        }
                    }
                }
            }
        } else {
            holder.view.run {
                setData(items?.get(position))
                showDate()
            }
        }
        holder.view.setOnClickListener { onItemClick(holder, it) }
        // A view is appended only when its position is the next index. Binding 0, 1, 2 records
        // three views, while binding position 5 with three recorded adds nothing.
        if(boundViews.size == position) boundViews.add(holder.view)
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): TripViewHolder {
        return TripViewHolder(RouteInfoView(parent.context))
    }

}
