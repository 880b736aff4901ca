package app.ride.view

import app.trip.listener.MapView2
import app.trip.listener.ServiceTypeView

/**
 * Combines the service-type and map screen contracts with the ride screen's states.
 */
interface RideView : ServiceTypeView, MapView2 {
    fun showLoading2()
    fun showError()
    fun hideLoading4()
    fun showFavorites()
    fun showEmpty2()
    fun showRoute2()
    fun clearRoute()
    fun showDiscount()
    fun showConfirmation()
    fun close()
    fun showMap()
    fun showAccount()
}
