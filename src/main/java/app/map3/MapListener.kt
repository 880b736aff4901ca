/*
 * Merges the service-type and map view contracts, stubbing dismiss and showProgress while
 * implementers must supply dismiss3 and every map callback.
 */
package app.map3

import app.trip.listener.MapView
import app.trip.listener.ServiceTypeView

interface MapListener : ServiceTypeView, MapView {
    override fun dismiss() {}
    override fun showProgress() {}
    override fun dismiss3()
    fun onPlaceSelected(place: String , from: Double, to: Double)
    fun onCameraIdle()
    fun onCameraMove()
    fun refreshMap()
    fun onBackClicked()
}
