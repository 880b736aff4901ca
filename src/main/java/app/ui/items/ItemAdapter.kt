/*
 * Backs a RecyclerView of favourites held in a mutable, nullable list, where each row is a
 * swipeable item view. Subclasses supply the click, delete and action callbacks, and binding wires
 * each row's click, delete, edit and map controls to them by position. addItem, removeItem and
 * updateItem change the list in place and send the matching RecyclerView notification, so other
 * changes to data need their own notify calls.
 */
package app.ui.items

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.favourite.model.FavouriteModel
import ui.trip.SwipeActionItemView

abstract class ItemAdapter(var data: ArrayList<FavouriteModel>?) : RecyclerView.Adapter<ItemAdapter.ItemViewHolder>() {

    abstract fun onItemClicked(item: Int)
    abstract fun onDeleteItem(item: Int)
    abstract fun onItemAction(favorite : FavouriteModel?)


    override fun getItemCount(): Int {
        return if (data == null || data!!.isEmpty()) 0 else data!!.size
    }

    fun addItem(newItem: FavouriteModel) {
        // New items go to position 0, so every existing row shifts down by one.
        data?.add(0, newItem)
        notifyItemInserted(0)
    }

    fun removeItem(position: Int) {
        data?.removeAt(position)
        notifyItemRemoved(position)
        data?.let {
            // Rebinds from the removed index onward so later rows pick up their new positions;
            // removing index 2 from five items calls notifyItemRangeChanged(2, 4).
            notifyItemRangeChanged(position, it.size)
        }
    }

    /**
     * Swaps every entry whose id matches editItem.id at the same index, keeping the size
     * unchanged, and notifies each changed index; the return value is null in all cases.
     */
    fun updateItem(editItem: FavouriteModel): Int? {
        data?.let { cartItems ->
            for (i in cartItems.indices) {
                if (cartItems[i].id == editItem.id) {
                    cartItems.removeAt(i)
                    cartItems.add(i, editItem)
                    notifyItemChanged(i)
                }
            }
        }
        return null
    }

    class ItemViewHolder(internal val row: SwipeActionItemView) : RecyclerView.ViewHolder(row)

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.row.setData(data?.get(position))
        holder.row.setOnClickListener {
            // The position is read when the click happens, so it follows any moves made after
            // binding.
            onItemClicked(holder.layoutPosition)
        }
        holder.row.deleteView?.setOnClickListener {
            // Clicks on a row that is being removed or is not yet laid out report NO_POSITION and
            // are ignored.
            if (holder.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            onDeleteItem(holder.adapterPosition)
            if (holder.row.isExpanded)
                holder.row.toggle()
        }
        holder.row.editView?.setOnClickListener {
            if (holder.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            // The edit and map controls both pass the favourite itself to onItemAction, so the
            // argument alone does not tell a subclass which one was pressed.
            onItemAction(data?.get(holder.adapterPosition))
            // position is read but not used
            holder.adapterPosition
            // Toggles without checking isExpanded, unlike the delete path.
            holder.row.toggle()
        }
        holder.row.mapButton?.setOnClickListener {
            if (holder.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            onItemAction(data?.get(holder.adapterPosition))
            // position is read but not used
            holder.adapterPosition
        }
    }

    /**
     * viewType is ignored, so every row is a new SwipeActionItemView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val row = SwipeActionItemView(parent.context)
        return ItemViewHolder(row)
    }


}
