/*
 * Redeclares selectTab(position) from ServiceTypeView for tab-based views.
 */
package app.trip.events

interface ServiceTypeTabView: app.trip.listener.ServiceTypeView {

    override fun selectTab(position: Int)

}
