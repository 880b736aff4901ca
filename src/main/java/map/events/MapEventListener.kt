package map.events

import app.trip.listener.MapView

/**
 * Extends MapView, so implementers must also provide its callbacks.
 */
interface MapEventListener : MapView {

    fun onCancel()

    fun onReset()

    fun onRefresh()

    fun onCameraIdle()

    fun onPlaceSelected(title: String, address: String, lat: Double, lng: Double)

    fun onPointAdded(mode: Int, title: String, subTitle: String, lat: Double, lng: Double)
}
