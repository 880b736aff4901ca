package app.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.resources.ids.WalletLayoutIds
import binding.FilterMainItemViewBinding
import choice.ChoiceItem

/**
 * The transaction filter screen's rows (FilterMainItemView): each filter's name and its chosen
 * value; a tap hands the row's position on (the caller opens that filter's choices).
 */
class FilterMainAdapter(
    items: List<ChoiceItem>,
    private val onItemClick: (position: Int) -> Unit,
) : RecyclerView.Adapter<FilterMainAdapter.FilterHolder>() {

    private val items: MutableList<ChoiceItem> = items.toMutableList()

    class FilterHolder(val binding: FilterMainItemViewBinding) : RecyclerView.ViewHolder(binding.root)

    /** Shows a new chosen value for the filter at position. */
    fun updateItem(position: Int, item: ChoiceItem) {
        if (position !in items.indices) return
        items[position] = item
        notifyItemChanged(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterHolder {
        val view = LayoutInflater.from(parent.context).inflate(WalletLayoutIds.filterMainItem, parent, false)
        return FilterHolder(FilterMainItemViewBinding.bind(view))
    }

    override fun onBindViewHolder(holder: FilterHolder, position: Int) {
        val item = items[position]
        holder.binding.title.text = filter.FilterLabels.instance.label(item.key)
        holder.binding.subtitle.text = item.item
        holder.binding.divider.visibility = if (position < items.size - 1) android.view.View.VISIBLE else android.view.View.INVISIBLE
        holder.binding.root.setOnClickListener { onItemClick(holder.bindingAdapterPosition) }
    }

    override fun getItemCount(): Int = items.size
}
