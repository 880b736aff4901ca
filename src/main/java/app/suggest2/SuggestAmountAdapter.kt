/*
 * Lists suggested amounts between a leading and a trailing padding row, marks one as selected and
 * reports the tapped amount string to a listener. Adapter position p maps to items[p - 1].
 * Selection is kept in selectedPosition and checked on every bind. previousPosition tracks the
 * last tapped row so it can be redrawn unselected.
 */
package app.suggest2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import app.resources.ids.WalletLayoutIds
import co.garriren.city.wallet.presentation.ui.component.itemviews.SuggestAmountItem

class SuggestAmountAdapter(
    val items: List<String>?,
    val currency: String?,
) :
    RecyclerView.Adapter<ViewHolder>() {

    private var previousPosition: Int = 0
    /**
     * -2 matches no adapter position, so no row shows as selected until a tap.
     */
    private var selectedPosition: Int = -2

    interface OnAmountSelectedListener {
        fun onAmountSelected(amount: String)
    }

    class AmountHolder(suggestAmountItemView: View) :
        ViewHolder(suggestAmountItemView) {
        val suggestItem = suggestAmountItemView as SuggestAmountItem

    }

    class PaddingHolder(paddingItemView: View) :
        ViewHolder(paddingItemView)


    private var listener: OnAmountSelectedListener? = null


    // First and last positions are padding views; a missing list also falls back to padding
    override fun getItemViewType(position: Int): Int {

        try {
            // With 3 items there are 5 rows: rows 0 and 4 are padding, and rows 1 to 3 are
            // amounts.
            if (position == 0 || position == items?.size!! + 1){
                return 0
            }
        } catch (e: Exception) {
            return 0
        }

        // -1 makes onCreateViewHolder build an AmountHolder; any other value gives a padding row.
        return -1
    }

    private fun handleItemClick(holder: ViewHolder, view: View) {
        val holder = (holder as AmountHolder)
        selectedPosition = holder.absoluteAdapterPosition
        // The tapped row is highlighted directly, and the previously tapped row is rebound, where
        // it fails the selectedPosition check and clears. On the first tap previousPosition is 0,
        // so only the padding row is rebound.
        holder.suggestItem.setSelectedView(true)
        notifyItemChanged(previousPosition)
        previousPosition = holder.absoluteAdapterPosition
        // Subtracts one to skip the leading padding row, so row 2 reports items[1].
        listener?.onAmountSelected(items?.get(holder.absoluteAdapterPosition-1)!!)
    }

    fun resetSelection(){
        // Returns to the no-selection value, and rebinding all rows clears every highlight.
        selectedPosition=-2
       notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return when (viewType) {
            -1 -> AmountHolder(
                LayoutInflater.from(parent.context)
                    .inflate(WalletLayoutIds.suggestAmountItem, parent, false),
            )

            else -> PaddingHolder(
                LayoutInflater.from(parent.context)
                    .inflate(WalletLayoutIds.paddingItem, parent, false),
            )
        }
    }

    override fun getItemCount(): Int {
        // A null list counts as 2 entries, which gives 4 rows; getItemViewType makes all of them
        // padding.
        return (items?.size ?: 2) + 2
    }

    fun setListener(listener: OnAmountSelectedListener?) {
        this.listener = listener
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (holder is AmountHolder) {
            holder.suggestItem.setTexts(items?.get(holder.absoluteAdapterPosition - 1)!!, currency)
            // The highlight is recomputed on every bind, so a recycled view does not keep another
            // row's selected state.
            holder.suggestItem.setSelectedView(holder.absoluteAdapterPosition == selectedPosition)
            holder.suggestItem.setOnClickListener {
                handleItemClick(holder, it)
            }
        }
    }


    fun refresh() {
        notifyDataSetChanged()

    }
}
