/*
 * Merges the service-type and map view contracts for a sheet, defaulting the dismiss variants,
 * progress and optional actions to no-ops while implementers supply the rest.
 */
package app.ride

import app.trip.listener.MapView
import app.trip.listener.ServiceTypeView

interface SheetListener : ServiceTypeView, MapView {
    override fun dismiss() {}
    override fun showProgress() {}
    override fun dismiss3() {}
    fun hideSheet()
    fun setRange(from: Int, to: Int)
    fun onStart()
    fun onStop()
    fun setEnabled(show: Boolean)
    fun showPlaceholder() {}
    fun changeDestination() {}
    fun openTicket() {}
    fun onTicketClicked() {}
    fun openChat() {}

    fun hideKeyboard()

    fun reload()
}
