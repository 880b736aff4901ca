/*
 * Adapts a nullable list of SearchModel items to a RecyclerView. It creates a SearchItemView for
 * each holder, fills it on bind and reports taps through the abstract onItemSelected; a null list
 * counts as zero items.
 */
package app.route.search

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.model.SearchModel

internal abstract class ItemListAdapter(var items: List<SearchModel>?) : RecyclerView.Adapter<ItemListAdapter.ItemListViewHolder>() {

    internal class ItemListViewHolder(private val view: SearchItemView) : RecyclerView.ViewHolder(view) {

        fun getItemView(): SearchItemView {
            return view
        }
    }
    override fun getItemCount(): Int {
        return if (items != null) items!!.size else 0
    }

    abstract fun onItemSelected(model: SearchModel?)

    override fun onBindViewHolder(holder: ItemListViewHolder, position: Int) {
        // Returns without touching the holder when the list is null, empty or shorter than
        // position.
        if (items == null || items!!.isEmpty() || items!!.size <= position) return
        if (items != null && items!!.isNotEmpty() && items!!.size > position) holder.getItemView().setData(items!![position])
        holder.getItemView().setOnClickListener {
            // items is a var, so the bounds are checked again against whichever list is set when
            // the tap happens.
            if (items == null || items!!.isEmpty() || items!!.size <= position) return@setOnClickListener
            onItemSelected(items!![position])
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemListViewHolder {
        val searchItemView = SearchItemView(parent.context)
        return ItemListViewHolder(searchItemView)
    }

}
