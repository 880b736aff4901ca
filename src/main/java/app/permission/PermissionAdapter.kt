/*
 * Shows a fixed list of permission entries in a RecyclerView: each new holder gets a
 * PermissionItemView built in code, and binding fills it from the entry at that position.
 */
package app.permission

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.subscribe.PermissionModel

class PermissionAdapter(
    private var items : List<PermissionModel>
) : RecyclerView.Adapter<PermissionAdapter.PermissionViewHolder>() {
    private var boundViews = ArrayList<PermissionItemView>()
    class PermissionViewHolder(val view: PermissionItemView) : RecyclerView.ViewHolder(view)

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: PermissionViewHolder, position: Int) {
        holder.view.setData(items[position])
        // Appends on every bind, including rebinds of a recycled view, so the same view can appear
        // here more than once.
        boundViews.add(holder.view)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PermissionViewHolder {
        val context = parent.context
        val layout = PermissionItemView(context)
        return PermissionViewHolder(layout)
    }

}
