package app.map2

import app.subscribe.SubScribeServiceModel
import app.trip.listener.MapView2 as TripMapView2

/**
 * Extends the trip listener MapView2, which is imported under an alias because the two interfaces
 * share a name.
 */
interface MapView2 : TripMapView2 {

    fun showMarkers(subscribeServicesList: List<SubScribeServiceModel>)

    fun clearMap()

    fun setMyLocationEnabled(enabled: Boolean)
}
