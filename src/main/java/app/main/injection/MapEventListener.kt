/*
 * Callback set that MapScreenView relays its map readiness, camera and long-click events to, one
 * method per event.
 */
package app.main.injection

import co.garriren.core.kumap.geometry.GeoPoint
import com.google.android.gms.maps.model.CameraPosition

interface MapEventListener {
    fun onCameraChange(cameraPosition: CameraPosition?)

    fun onCameraIdle()

    fun onCameraMove()

    fun onCameraMoveCanceled()

    fun onCameraMoveStarted(reason: Int)

    /**
     * MapScreenView calls this for long presses on the map.
     */
    fun onMapClick(geoPoint: GeoPoint?)

    fun onMapReady()
}
