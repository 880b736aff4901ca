package app.map.listener

import app.trip.listener.MapView2
import co.garriren.core.kumap.geometry.GeoPoint

/**
 * Implementers also take on every member of MapView2.
 */
interface MapCameraListener : MapView2 {

    fun onCameraTargetChanged(point: GeoPoint?)
    fun onCameraIdle()
    fun onCameraMove()
    fun onCameraMoveCanceled()
    fun onCameraMoveStarted(reason: Int)

}
