/*
 * Binds each nullable option model into an OptionView and keeps the bound views so the query
 * methods can read the user's choices back. onBindViewHolder fills optionViews. The query methods
 * read "reserve" and "tow_way" views for their checked state, dates and times, and
 * getSwitchOptions collects the models of "switch" views. updateReserveDates pushes a picked date
 * and time into every reserve view. The queries see only views that have been bound, so options
 * never scrolled into view are not reported.
 */
package app.ui.options

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.utils.parseIsoSeconds
import co.garriren.city.transportation.presentation.client.home.model.OptionModel

class OptionAdapter(
    var options: List<OptionModel?>?,
    private val currency: String,
) : RecyclerView.Adapter<OptionAdapter.OptionViewHolder>() {

    /**
     * Appended on the first bind of each view, so a recycled view appears only once. The queries
     * below scan every entry, so the last match wins.
     */
    var optionViews: ArrayList<OptionView> = ArrayList()

    class OptionViewHolder(val view: OptionView) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder {
        return OptionViewHolder(OptionView(parent.context))
    }

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
        // getItemCount is 0 while options is null, so binding only runs on a non-null list. A null
        // entry still reaches bind, and that view then has a null type and matches no query.
        holder.view.bind(options!![position], currency)
        if (!optionViews.contains(holder.view)) optionViews.add(holder.view)
    }

    override fun getItemCount() = options?.size ?: 0

    fun getSelectedReserveDate(): String {
        // Stays empty when no reserve view is checked.
        var reserveDate = ""
        optionViews.forEach { view ->
            if (view.type == "reserve" && view.value ) {
                reserveDate = view.displayDate
            }
        }
        return reserveDate
    }

    fun getSwitchOptions(): List<OptionModel> {

        // Models come in the order their views were first bound, not in adapter position order.
        val list = mutableListOf<OptionModel>()

        optionViews.forEach { view ->
            if (view.type == "switch") {
                view.optionModel?.let {
                    list.add(it)
                }
            }
        }

        return list
    }

    fun updateReserveDates(displayDate:String ,originalDate: String, time: String) {
        optionViews.forEach { view ->
                if (view.type == "reserve") {
                   view.updateReserveTexts(displayDate,originalDate, time)
                }
        }
    }

    fun getReserveTimestamp(): Long? {

        var ts: Long? = null

        optionViews.forEach { view ->
            if (view.type == "reserve" && view.value && view.date != "" && view.time != "") {
                val formatted = "${view.date}T${view.time}:00"
                try {
                    ts = parseIsoSeconds(formatted)
                } catch (_: Exception) {}
            }
        }

        return ts
    }

    fun hasRoundTrip(): Boolean {
        var result = false
        optionViews.forEach { view ->
            if (view.type == "tow_way" && view.value) {
                result = true
            }
        }
        return result
    }

}
