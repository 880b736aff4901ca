package app.map.listener

import co.garriren.core.kumap.geometry.GeoPoint
import com.google.android.gms.maps.model.CameraPosition

/** Listeners of [app.map5.MultiMapView]'s map and camera. */
interface MapReadyListener {
    fun onMapReady()
}

interface CameraIdleListener {
    fun onCameraIdle()
}

/** [reason]: 1 a gesture, 2 an API animation, 3 a move the app asked for. */
interface CameraMoveStartedListener {
    fun onCameraMoveStarted(reason: Int)
}

interface CameraMoveListener {
    fun onCameraMove()
}

interface CameraMoveCanceledListener {
    fun onCameraMoveCanceled()
}

interface CameraChangeListener {
    fun onCameraChange(cameraPosition: CameraPosition?)
}

interface MapLongClickListener {
    fun onMapLongClick(point: GeoPoint?)
}
