/*
 * A RecyclerView adapter that shows service types as SingleServiceView cells and keeps one
 * selected position. Binding fills a cell, marks it selected when its position matches, and then
 * reports it to the subclass through onServiceSelected with the cell's finalPrice. A click
 * deselects every recorded view, selects the tapped one and reports again. Taps on a cell's inner
 * container go to onServiceTapped through SelectableServiceView. setItems refills the existing
 * list in place and forces a full rebind.
 */
package client.home.service

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.garriren.city.transportation.presentation.client.home.model.ServiceTypeModel

abstract class ServiceTypeAdapter(
    var serviceTypes: MutableList<ServiceTypeModel>?,
    var columns: Int
) :
    RecyclerView.Adapter<ServiceTypeAdapter.ServiceViewHolder>() {
    /**
     * Views are appended on every bind and cleared only by setItems; a click deselects every view
     * in this list.
     */
    var serviceViews = ArrayList<SingleServiceView>()
    /**
     * Starts at 0, so the first item shows as selected on the first bind. Only a click changes it.
     */
    private var selectedPosition = 0

    override fun getItemCount(): Int {
        // Requires serviceTypes to be non-null, because the !! throws when it is null.
        return serviceTypes!!.size
    }

    fun getSelectedPosition(): Int {
        return selectedPosition
    }

    fun setSimpleMode() {
        for (view in serviceViews) {
            view.setMode(ServiceMode.simpleMode)
        }
    }

    override fun onBindViewHolder(holder: ServiceViewHolder, position: Int) {
        serviceTypes?.let { list ->
            if (list.size <= position) return
            val model = list[position]
            serviceViews.add(holder.view)
            holder.view.setData(model)
            if (getSelectedPosition() == position) {
                holder.view.setSelect(true)
                // This runs on every bind of the selected position, so onServiceSelected can fire
                // again for the same item each time that row is rebound.
                onServiceSelected(model, holder.view.finalPrice)
            } else {
                holder.view.setSelect(false)
            }
            holder.view.setOnClickListener {
                val holderView = it as SingleServiceView
                serviceViews.forEach { view -> view.setSelect(false) }
                // Stores the holder's layout position so that later binds of that row render it as
                // selected.
                selectedPosition = holder.layoutPosition
                holderView.setSelect(true)
                onServiceSelected(list[position], holderView.finalPrice)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ServiceViewHolder {
        // Every cell is the inner SelectableServiceView, so its container taps reach this
        // adapter's onServiceTapped.
        return ServiceViewHolder(SelectableServiceView(parent.context, columns))
    }

    fun setItems(serviceTypes: List<ServiceTypeModel>?) {
        serviceViews.clear()
        // When this.serviceTypes is null, both calls are skipped and the list stays null. Only the
        // rebind happens.
        this.serviceTypes?.clear()
        this.serviceTypes?.addAll(serviceTypes.orEmpty())
        notifyDataSetChanged()
    }

    protected abstract fun onServiceSelected(serviceTypeModel: ServiceTypeModel, finalPrice: String)
    protected abstract fun onServiceTapped(serviceTypeModel: ServiceTypeModel?)

    class ServiceViewHolder(val view: SingleServiceView) : RecyclerView.ViewHolder(view)

    /**
     * Declared inner so the cell can call the enclosing adapter's abstract onServiceTapped.
     */
    inner class SelectableServiceView(context: Context, columns: Int) :
        SingleServiceView(context, columns) {
        override fun onModelClicked(model: ServiceTypeModel?) {
            onServiceTapped(model)
        }
    }

}
