package app.map.listener

import app.trip.listener.MapView
import co.garriren.core.kumap.geometry.GeoPoint

/**
 * Implementers also take on every member of MapView.
 */
interface MapCameraListener : MapView {

    fun onCameraTargetChanged(point: GeoPoint?)
    fun onCameraIdle()
    fun onCameraMove()
    fun onCameraMoveCanceled()
    fun onCameraMoveStarted(reason: Int)

}
