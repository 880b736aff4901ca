/*
 * Shows suggested amounts between one padding row at each end and tracks a single selected
 * suggestion. Adapter position p from 1 to size maps to suggestions[p - 1], while positions 0 and
 * size + 1 use the padding layout. A tap stores the position, rebinds the previously tapped row so
 * it loses its highlight, and passes the label to the listener.
 */
package app.suggest

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import resources.LayoutIds
import co.garriren.city.wallet.presentation.ui.component.itemviews.SuggestAmountItem

class SuggestAmountAdapter(private val suggestions: List<String>?, private val currency: String?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var listener: OnSuggestionSelectedListener? = null
    /**
     * The value -2 means nothing is selected; adapter positions are never negative, so no row
     * binds as selected.
     */
    private var selectedPosition: Int = -SELECTED_POSITION_NONE_HACK
    private var lastClickedPosition: Int = 0

    override fun getItemViewType(position: Int): Int {
        try {
            return when (position) {
                // With three suggestions, positions 0 and 4 are padding and 1 to 3 are main rows.
                // A null list makes the assertion throw, so the catch marks every row as padding.
                0, suggestions?.size!! + 1 -> VIEW_TYPE_PADDING
                else -> VIEW_TYPE_MAIN
            }
        } catch (ex: Exception) {
            return VIEW_TYPE_PADDING
        }
    }

    fun resetSelection() {
        selectedPosition = -SELECTED_POSITION_NONE_HACK
        notifyDataSetChanged()
    }

    fun setListener(listener: OnSuggestionSelectedListener?) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        // A null list yields 2 + 2 = 4 rows, all of them padding.
        return (suggestions?.size ?: 2) + ITEM_COUNT_ADDITION
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SuggestAmountViewHolder) {
            holder.item.setTexts(suggestions!![holder.absoluteAdapterPosition - 1], currency)
            holder.item.setSelectedView(holder.absoluteAdapterPosition == selectedPosition)

            holder.item.setOnClickListener {
                selectedPosition = holder.absoluteAdapterPosition
                holder.item.setSelectedView(true)

                // Rebinds the earlier row, which no longer equals selectedPosition, so its
                // highlight clears; before any tap this is 0, the leading padding row.
                notifyItemChanged(lastClickedPosition)
                lastClickedPosition = holder.absoluteAdapterPosition
                listener?.onSuggestionSelected(suggestions!![holder.absoluteAdapterPosition - 1])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_MAIN) {
            val view: View = LayoutInflater.from(parent.context).inflate(
                LayoutIds.SUGGEST_AMOUNT_ITEM,
                parent,
                false
            )

            SuggestAmountViewHolder(view)
        } else {
            val view: View = LayoutInflater.from(parent.context).inflate(
                LayoutIds.PADDING_ITEM,
                parent,
                false
            )
            PaddingViewHolder(view)
        }
    }

    class SuggestAmountViewHolder(suggestAmountItemView: View) :
        RecyclerView.ViewHolder(suggestAmountItemView) {
        /**
         * The layout's root view must be a SuggestAmountItem, or this cast throws.
         */
        val item: SuggestAmountItem = suggestAmountItemView as SuggestAmountItem
    }

    class PaddingViewHolder(paddingItemView: View) :
        RecyclerView.ViewHolder(paddingItemView)

    interface OnSuggestionSelectedListener {
        fun onSuggestionSelected(label: String)
    }

    companion object {
        private const val ITEM_COUNT_ADDITION = 2
        private const val VIEW_TYPE_MAIN = -1
        private const val VIEW_TYPE_PADDING = 0

        // Negated to mark that no item is selected
        private const val SELECTED_POSITION_NONE_HACK = 2
    }
}
