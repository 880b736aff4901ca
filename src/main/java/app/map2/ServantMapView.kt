package app.map2

import app.subscribe.SubScribeServiceModel
import app.trip.listener.MapView2

/**
 * Extends the trip listener MapView2.
 */
interface ServantMapView : MapView2 {

    fun showMarkers(subscribeServicesList: List<SubScribeServiceModel>)

    fun clearMap()

    fun setMyLocationEnabled(enabled: Boolean)
}
