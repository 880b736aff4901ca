package app.inject.request

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.content.res.AppCompatResources
import app.map.MapMarker
import app.map5.MultiMapView
import app.provider3.MapProvider
import app.provider3.MapStyles
import app.resource.DrawableIds
import app.route.RouteOptions
import app.ui.style.UiUtils
import co.garriren.city.transportation.presentation.base.model.RequestModel
import co.garriren.city.transportation.presentation.servant.request.view.suggestion.TripSuggestion
import co.garriren.core.kumap.geometry.GeoPoint
import co.garriren.core.theme.constants.Colors
import presentation.requests.RequestListener

/**
 * The driver's request screen: the map with the selected request's pick-up, destination and
 * routes, the driver's own position, and the stack of request cards at the bottom. The map of the
 * module's root screen is reused when there is one (it lies under this screen); otherwise the
 * view builds its own.
 */
class MapTripView(context: Context) : FrameLayout(context) {

    private val map: MultiMapView
    private val suggestions = TripSuggestion(context)
    private val routeMarkers = ArrayList<MapMarker>()
    private var locationMarker: MapMarker? = null
    private var currentLocation: GeoPoint? = null

    var listener: RequestListener? = null
        set(value) {
            field = value
            suggestions.setData(value)
        }

    /** Adds the request as a new card; a request already shown is not added twice. */
    var data: RequestModel? = null
        set(value) {
            field = value
            suggestions.addNewSuggestion(value)
        }

    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val shared = MapProvider.getMapView()
        if (shared == null) {
            map = MultiMapView(context)
            map.setMapStyle(MapStyles.getStyle())
            map.selectMapProvider("osm", false)
            addView(map, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        } else {
            map = shared
            map.clearMap()
        }
        addView(suggestions, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
    }

    fun isRepetitiveRequest(request: RequestModel?): Boolean = suggestions.isRepetitive(request)

    fun getHighestPriorityItem(): RequestModel? = suggestions.highestPriorityItem

    fun removeRequest(request: RequestModel?) = suggestions.removeRequest(request)

    fun cancelSuggestionTimer() = suggestions.cancelCountDownTimer()

    fun setCurrentLocation(point: GeoPoint) {
        currentLocation = point
        val marker = locationMarker?.setLocation(point)
        if (marker == null) {
            val icon = AppCompatResources.getDrawable(context, DrawableIds.defaultPin) ?: return
            locationMarker = map.addSimpleMarker(point, icon)?.setAnchor(0.5f, 0.5f)
        }
    }

    /**
     * Shows one request: a pin at each passenger, a pin at the first destination, the route to the
     * pick-up and on to the destination, and the camera fitted around them and the driver.
     */
    fun drawRoute(request: RequestModel?, members: List<GeoPoint>, destination: List<GeoPoint>) {
        clearRoute()
        if (request == null) return
        AppCompatResources.getDrawable(context, DrawableIds.memberPin)?.let { icon ->
            members.forEach { point -> map.addSimpleMarker(point, icon)?.setAnchor(0.5f, 1.0f)?.let(routeMarkers::add) }
        }
        AppCompatResources.getDrawable(context, DrawableIds.destinationPin)?.let { icon ->
            destination.forEach { point -> map.addMarkerWithFlag(point, icon, false)?.setAnchor(0.5f, 1.0f)?.let(routeMarkers::add) }
        }
        listOfNotNull(request.origin?.firstOrNull()?.route, request.destinations?.firstOrNull()?.route)
            .filter { it.isNotEmpty() }
            .forEach { route ->
                try {
                    map.startRouting(
                        RouteOptions.Builder().setPoints(route).setColor(Color.RED).setOutlineColor(Colors.rawBlack)
                            .setWidth(4.0f).setOpacity(0.7f).setAnimated(false).build()
                    )
                } catch (ignored: Exception) {
                    // a malformed route is not drawn
                }
            }
        val points = ArrayList<GeoPoint>()
        currentLocation?.let(points::add)
        points.addAll(members)
        points.addAll(destination)
        val padding = UiUtils.dpToPx(60f)
        if (points.size > 1) map.zoomToBounds(points, 0, 0, 0, Rect(padding, padding, padding, padding))
        else points.firstOrNull()?.let { map.animateToLocationSimple(it, 16f) }
    }

    /** Drops the request's pins and routes; the driver's own marker stays. */
    fun resetMap() = clearRoute()

    private fun clearRoute() {
        routeMarkers.forEach { it.removeMarker() }
        routeMarkers.clear()
        map.clearOverlays()
    }
}
