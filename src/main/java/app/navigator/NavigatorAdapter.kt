/*
 * Supplies one NavigatorItemView row per ResolveInfo in navigators to a RecyclerView. Each holder
 * gets a freshly created row view, and binding fills that row with the app's label and icon; the
 * item count is the list size.
 */
package app.navigator

import android.content.pm.ResolveInfo
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

internal class NavigatorAdapter(var navigators: List<ResolveInfo>) :
    RecyclerView.Adapter<NavigatorAdapter.ViewHolder>() {

    private var items: ArrayList<NavigatorItemView> = ArrayList()

    override fun getItemCount(): Int {
        return navigators.size
    }

    companion object {
        fun onItemClick(view: View) {}

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.view.setData(navigators[position])
        // The ResolveInfo is stored as the row's tag because NavigatorView's item touch listener
        // reads it back from the tapped view to decide which app to open.
        holder.view.tag = navigators[position]
        holder.view.setOnClickListener{ NavigatorAdapter.onItemClick(it) }
        if (!items.contains(holder.view)) items.add(holder.view)

    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): NavigatorAdapter.ViewHolder {
        return ViewHolder(NavigatorItemView(parent.context))
    }

    class ViewHolder(val view: NavigatorItemView) : RecyclerView.ViewHolder(view)

}
