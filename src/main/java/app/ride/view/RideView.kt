/*
 * Callbacks a ride screen receives, joining the service-type and map view contracts. Only
 * showLoading2, hideLoading4 and close must be implemented; every other member has an empty
 * default body. Implementers therefore override just the events they handle, including the trip
 * sheet and dialog actions further down.
 */
package app.ride.view

import app.trip.listener.MapView
import app.trip.listener.ServiceTypeView
import co.garriren.city.transportation.presentation.client.home.model.ServiceTypeModel

interface RideView : ServiceTypeView, MapView {
    fun showLoading2()
    fun showError() {}
    fun hideLoading4()
    fun showFavorites() {}
    fun showEmpty2() {}
    fun showRoute2() {}
    fun clearRoute() {}
    fun showDiscount() {}
    fun showConfirmation() {}
    fun close()
    fun showMap() {}
    fun showAccount() {}
    /**
     * These three overrides give empty bodies to members inherited from ServiceTypeView or
     * MapView, so an implementer need not supply them.
     */
    override fun dismiss() {}
    override fun showProgress() {}
    override fun dismiss3() {}

    // The servant trip sheets' and dialogs' actions (NavigationServantFragment handles them).
    fun onArrived() {}
    fun onStartTrip() {}
    fun onStopTrip(onlyStop: Int) {}
    fun onCancelClick() {}
    fun onCancelReasonSelected(integer: Int?) {}
    fun onSupportClick() {}
    fun openTicket() {}
    fun onChatClick() {}
    fun onMenuClick() {}
    fun onOriginClick() {}
    fun onDestinationClick() {}
    fun onNavigatorClick() {}
    fun onMyLocationClick() {}
    fun onCenterMapClick() {}
    fun onCityReset() {}
    fun onChangeCourseAccept() {}
    fun onChangeCourseReject() {}
    fun onChangeDestinationAccept() {}
    fun onChangeDestinationReject() {}
    fun onAccountSelected(accountNumber: String, s: String?) {}
    fun onServiceTypeSelected(b: ServiceTypeModel) {}
    fun onSwitchChanged(z: Boolean) {}
}
