/*
 * Shows DiscountModel entries in a RecyclerView, each in a DiscountItemView inflated from
 * discount_item_view. The current TaskPresenter is handed to each view when it is bound. Replacing
 * the list through setDiscounts redraws every row.
 */
package app.reward.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.events4.TaskPresenter
import app.gift.DiscountModel
import co.garriren.city.R
import co.garriren.city.presentation.reward.view.item_view.DiscountItemView

class DiscountAdapter(
    private var discounts: List<DiscountModel>,
) : RecyclerView.Adapter<DiscountAdapter.DiscountViewHolder>() {

    var listener: TaskPresenter? = null

    /**
     * Does not notify the adapter, so rows already bound keep the previous listener until they are
     * bound again.
     */
    fun setListener4(listener: TaskPresenter?) {
        this.listener = listener
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setDiscounts(listDiscount: List<DiscountModel>) {
        this.discounts = listDiscount
        notifyDataSetChanged()
    }

    class DiscountViewHolder(val discountView: DiscountItemView) : RecyclerView.ViewHolder(discountView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DiscountViewHolder {
        val itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.discount_item_view, parent, false) as DiscountItemView
        return DiscountViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: DiscountViewHolder, position: Int) {
        holder.discountView.setListener(listener)
        // Reads the list at the holder's binding position rather than at the position argument.
        holder.discountView.setDiscount(discounts[holder.getBindingAdapterPosition()])

    }

    override fun getItemCount(): Int {
        return discounts.size
    }
}
