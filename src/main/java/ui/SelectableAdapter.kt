/*
 * RecyclerView adapter that shows a list of SubScribeServiceModel entries as SelectableItemView
 * cards and keeps exactly one index marked as selected. Binding paints the selection state, and a
 * click moves selectedPosition and rebinds the old and new rows. Subclasses react through
 * onSelectionChanged.
 */
package ui

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.subscribe.SubScribeServiceModel

/**
 * Абстрактный адаптер для выбираемых элементов
 */
abstract class SelectableAdapter(
    context: Context,
    private var items: List<SubScribeServiceModel>?,
) : RecyclerView.Adapter<SelectableAdapter.ItemViewHolder>() {

    /**
     * Starts at 0, so the first item appears selected as soon as it is bound, even before any
     * click.
     */
    var selectedPosition: Int = 0

    override fun getItemCount(): Int =
        if (items.isNullOrEmpty()) {
            0
        } else {
            items!!.size
        }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        items?.let {
            it[position].title?.let { holder.item.setTitle(it) }
            it[position].icon?.let { holder.item.setIcon(it) }
            if (selectedPosition == position) {
                holder.item.setSelect(true)
                // This fires on every bind of the selected row, not only on clicks, so subclasses
                // also hear about the initial selection.
                onSelectionChanged(selectedPosition)
            } else {
                holder.item.setSelect(false)
            }

            holder.item.setOnClickListener {
                // The old row is rebound first to clear its highlight; layoutPosition is read at
                // click time because the bound position may be stale by then.
                notifyItemChanged(selectedPosition)
                selectedPosition = holder.layoutPosition
                notifyItemChanged(selectedPosition)

				onSelectionChanged(selectedPosition)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(SelectableItemView(parent.context))
    }

    /**
     * Вызывается при изменении выбора
     */
    abstract fun onSelectionChanged(position: Int)

    class ItemViewHolder(
        val item: SelectableItemView,
    ) : RecyclerView.ViewHolder(item)

}
