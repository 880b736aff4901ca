/*
 * Holds a route's points, summaries and legs with a status: 0 when created empty, 1 once
 * DirectionsClient fills it from a reply, and 2 when it is built straight from waypoints.
 */
package routing

import co.garriren.core.kumap.geometry.GeoPoint
import co.garriren.core.kumap.routing.provider.RouteLeg
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.geometry.LatLngBounds

open class Route {

    var status: Int
    private var legs: ArrayList<RouteLeg>
    var points: ArrayList<GeoPoint>
    var steps: MutableList<RouteSummary>? = null

    constructor() {
        points = ArrayList()
        steps = ArrayList()
        legs = ArrayList()
        status = 0
    }

    /**
     * Copies each waypoint in order and adds one empty leg per gap between neighbours, so three
     * waypoints give two legs. Bounds are fitted only when there are at least two points.
     */
    constructor(waypoints: List<GeoPoint>) {
        points = ArrayList()
        steps = ArrayList()
        legs = ArrayList()
        status = 0
        val c = waypoints.size
        var i = 0
        if (c > 0) {
            do {
                points.add(waypoints[i++])
            } while (i < c)
        }

        i = 0
        if (c - 1 > 0) {
            do {
                val routeLeg = RouteLeg()
                legs.add(routeLeg)
                i++
            } while (i < c - 1)
        }

        val boundsBuilder = LatLngBounds.Builder()
        for ((latitude, longitude) in points) {
            boundsBuilder.include(LatLng(latitude, longitude))
        }

        if (points.size > 1) {
            this.fitBounds(boundsBuilder.build())
        }

        status = 2
    }

    fun fitBounds(bounds: LatLngBounds) {
    }

    companion object

}
