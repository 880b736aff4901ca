/*
 * Binds a nullable list of service types to toggle rows built from ServiceTypeItem. Each row shows
 * the model's title and subscription state, and a tap writes the new state back into that same
 * model.
 */
package app.serviceType

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.garriren.city.transportation.presentation.client.home.model.ServiceTypeModel

abstract class ServiceTypeAdapter(var serviceTypes: List<ServiceTypeModel>?) : RecyclerView.Adapter<ServiceTypeAdapter.ServiceTypeViewHolder>() {

    class ServiceTypeViewHolder(val view: ServiceTypeItem) : RecyclerView.ViewHolder(view)

    override fun getItemCount(): Int {
        /**
         * A null list shows no rows.
         */
        return serviceTypes?.size ?: 0
    }

    override fun onBindViewHolder(holder: ServiceTypeViewHolder, position: Int) {
        if (serviceTypes != null && serviceTypes!!.isNotEmpty()) {
            holder.view.setTitle(serviceTypes?.get(position)?.title)
            serviceTypes?.get(position)?.let {
                // Only an isSubscribed value of exactly 1 counts as checked; any other value shows
                // the switch off.
                holder.view.setCheckedAnimated(it.isSubscribed == 1)
            }
            // This listener replaces the one ServiceTypeItem sets in its constructor, so the model
            // update here is what runs on tap. The size check guards against the list having
            // shrunk since this row was bound.
            holder.view.setOnClickListener {
                if (!serviceTypes.isNullOrEmpty() && serviceTypes!!.size > position) {
                    val serviceTypeItem = it as ServiceTypeItem
                    // Setting check alone only changes the stored flag, so setChecked is also
                    // called to move the switch.
                    serviceTypeItem.check = !serviceTypeItem.check
                    serviceTypeItem.setChecked(serviceTypeItem.check)
                    // Writing into the shared model means a recycled row rebinds with the state
                    // the user chose.
                    serviceTypes?.get(position)?.isSubscribed = if (serviceTypeItem.check) 1 else 0
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ServiceTypeViewHolder {
        return ServiceTypeViewHolder(ServiceTypeItem(parent.context))
    }
}
