package map.events

import app.trip.listener.MapView2

/**
 * Extends MapView2, so implementers must also provide its callbacks.
 */
interface MapEventListener : MapView2 {

    fun onCancel()

    fun onReset()

    fun onRefresh()

    fun onCameraIdle()

    fun onPlaceSelected(title: String, address: String, lat: Double, lng: Double)

    fun onPointAdded(mode: Int, title: String, subTitle: String, lat: Double, lng: Double)
}
