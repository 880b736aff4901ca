/*
 * Abstract RecyclerView adapter that binds each cancel reason to a ReasonItem and behaves like a
 * single-choice list. Subclasses supply onReasonSelected. A click checks the tapped item, reports
 * that reason's id, then unchecks every other item the adapter has recorded during binding.
 */
package cancelreason.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.cancelreason.CancelReasonModel
import app.resource.LayoutIds
import co.garriren.city.transportation.presentation.main.cancelreasondialog.view.dialog.ReasonItem

abstract class ReasonAdapter(
    context: Context,
    private var reasons: List<CancelReasonModel>
): RecyclerView.Adapter<ReasonAdapter.ReasonViewHolder>() {


    abstract fun onReasonSelected(id: Int?)
    private val inflater = LayoutInflater.from(context)
    /**
     * Every bind appends its holder's item, including repeat binds of recycled holders, so the
     * same view can appear here more than once. The uncheck loop tolerates this.
     */
    private var reasonItems = arrayListOf<ReasonItem>()

    override fun getItemCount(): Int {
        return reasons.size
    }

    override fun onBindViewHolder(holder: ReasonViewHolder, position: Int) {
        holder.item.setData(reasons[position])
        holder.item.setOnClickListener { view ->
            holder.item.setCheck(true)
            // Reads layoutPosition at click time rather than the captured position, so the id
            // matches where the holder currently sits.
            onReasonSelected(reasons[holder.layoutPosition].id)
            /**
             * Uncheck every other item except the clicked one.
             * */
            reasonItems.forEach {
                if( it != holder.item){
                    it.setCheck(false)
                }
            }
        }
        reasonItems.add(holder.item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReasonViewHolder {
        val item = inflater.inflate(
            LayoutIds.reasonItemLayout,
            parent,
            false)
        // The cast throws ClassCastException unless the item layout's root is a ReasonItem.
        return ReasonViewHolder(item as ReasonItem)
    }

    class ReasonViewHolder(
        val item: ReasonItem
    ): RecyclerView.ViewHolder(item)
}
