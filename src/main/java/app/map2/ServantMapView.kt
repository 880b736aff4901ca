/*
 * Map screen contract that extends MapView with marker display for subscribe service models,
 * clearing of the map and a my-location toggle.
 */
package app.map2

import app.subscribe.SubScribeServiceModel
import app.trip.listener.MapView

/**
 * Extends the trip listener MapView.
 */
interface ServantMapView : MapView {

    fun showMarkers(subscribeServicesList: List<SubScribeServiceModel>)

    fun clearMap()

    fun setMyLocationEnabled(enabled: Boolean)
}
