/*
 * Adds to MapView a required point-selection callback plus camera callbacks whose empty defaults
 * implementers may skip.
 */
package app.ui.map2

import app.trip.listener.MapView
import co.garriren.core.kumap.geometry.GeoPoint

interface MapListener : MapView {

    fun onPointSelected(point: GeoPoint?)

    fun onCameraIdle() {

    }

    fun onCameraMove() {

    }

    fun onCameraMoveCanceled() {

    }

    fun onCameraMoveStarted(reason : Int) {

    }

}
