/*
 * Draws a route on either a Google or a Mapbox map, from one of two sources. The first source is a
 * fetched route: RouteLoader calls back into onProgress after refreshRoute starts a request. The
 * second is an encoded polyline string that addRoute decodes on the spot. The attach methods set
 * an activity or fragment for a single addRoute call, and addRoute clears it afterwards. Only the
 * Mapbox path of addRoute records its drawers in the routes list.
 */
package app.route

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import co.garriren.core.kumap.geometry.GeoPoint
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.mapbox.geojson.Point
import com.mapbox.mapboxsdk.maps.MapboxMap
import app.map.decodePolyline
import routing2.DrawPathGoogle
import events.ProgressListener
import route.DrawPath
import routing.Route

/**
 * Draws routes on whichever map was supplied, Google or Mapbox. Constructors taking two GeoPoints
 * fetch the route through RouteLoader. The others rely on an encoded polyline passed to addRoute.
 */
class MapRouteDrawer: ProgressListener {

    /**
     * Set only by the two endpoint constructors, so refreshRoute does nothing on drawers built
     * from a points string.
     */
    private var routeLoader: RouteLoader? = null
    private var activity: Activity? = null
    private var fragment: Fragment? = null
    private var googleMap: GoogleMap? = null
    private var mapboxMap: MapboxMap? = null
    /**
     * Filled only by the "osm" branch of addRoute; Google drawings are never added here.
     */
    private val routes = arrayListOf<DrawPath>()

    // Common options
    private var color = 0
    private var outlineColor = 0
    private var width = 0.0f
    private var tolerance = 0.0
    private var geodesic = false


    /**
     * Uses the seven-argument RouteLoader constructor, so fetched routes reach onProgress with
     * tolerance 0.0 and animated false. The tolerance argument is not stored here.
     */
    constructor(googleMap: GoogleMap, context: Context, sLocatio: GeoPoint, eLocation: GeoPoint, color: Int, outlineColor: Int, width: Float, tolerance: Float, geodesic: Boolean) {
        this.googleMap = googleMap
        this.width = width
        this.color = color
        this.outlineColor = outlineColor
        this.geodesic = geodesic
        // Creating the loader does not fetch anything; a route is requested only when refreshRoute
        // is called.
        routeLoader = RouteLoader(this, context, sLocatio, eLocation, color, outlineColor, width)
    }

    /**
     * The points argument is not kept; the caller must pass the same string again to addRoute or
     * an attach method to draw it.
     */
    constructor(googleMap: GoogleMap, context: Context, points: String, color: Int, outlineColor: Int, width: Float, tolerance: Float, geodesic: Boolean) {
        this.googleMap = googleMap
        this.width = width
        this.color = color
        this.outlineColor = outlineColor
        this.geodesic = geodesic
    }

    /**
     * Passes the stored tolerance and animated = true to the loader, so onProgress receives them
     * back with each fetched route.
     */
    constructor(mapboxMap: MapboxMap?, context: Context, sLocatio: GeoPoint, eLocation: GeoPoint, color: Int, outlineColor: Int, width: Float, tolerance: Float, geodesic: Boolean) {
        this.mapboxMap = mapboxMap
        this.width = width
        this.color = color
        this.outlineColor = outlineColor
        this.geodesic = geodesic
        this.tolerance = tolerance.toDouble()
        routeLoader = RouteLoader(this, context, sLocatio, eLocation, color, outlineColor, width, this.tolerance, true)
    }

    constructor(mapboxMap: MapboxMap?, context: Context?, points: String?, color: Int, outlineColor: Int, width: Float, tolerance: Float, geodesic: Boolean) {
        this.mapboxMap = mapboxMap
        this.width = width
        this.color = color
        this.outlineColor = outlineColor
        this.geodesic = geodesic
    }

    /**
     * Called from RouteLoader's onPostExecute, so it runs on the main thread. Colour and width
     * come from the callback, geodesic comes from this drawer, and tolerance and animated are
     * ignored. A route whose status is 2 is skipped.
     */
    override fun onProgress(route: Route, color: Int, width: Float, tolerance: Double, animated: Boolean) {
        if (route != null && route.status != 2) {
            // Each constructor sets only one of the two maps. If the Mapbox map was passed as null,
            // neither branch draws.
            if (mapboxMap != null) {
                val points: ArrayList<Point> = ArrayList()
                for (i in 0 until route.points.size) {
                    // Mapbox points take longitude first, so a point at latitude 40.4, longitude
                    // -3.7 becomes Point.fromLngLat(-3.7, 40.4).
                    val point = Point.fromLngLat(route.points[i].longitude, route.points[i].latitude)
                    points.add(point)
                }

                DrawPath.getOrCreate(mapboxMap)
                    .drawRouteSingleWidth(mapboxMap, points, color, width, geodesic)
            } else if (googleMap != null) {
                val points: ArrayList<LatLng> = ArrayList()
                for (i in 0 until route.points.size) {
                    // LatLng takes latitude first, the reverse of the Mapbox branch above.
                    val point = LatLng(route.points[i].latitude, route.points[i].longitude)
                    points.add(point)
                }
                DrawPathGoogle.getInstance().drawPathSingleColor(googleMap, points, color, width, geodesic)
            }
        }
    }

    /**
     * Returns the live backing list, so later addRoute calls show up in a list obtained earlier.
     */
    fun getRoutes(): List<DrawPath> = routes

    /**
     * attach activity
     */
    fun attachActivity(activity: Activity?, mapProvider: String, points: String?) {
        // The activity applies only to this addRoute call, because addRoute resets it to null at
        // the end.
        this.activity = activity
        addRoute(mapProvider, points)
    }

    /**
     * Attach fragment
     */
    fun attachFragment(fragment: Fragment?, mapProvider: String, points: String?) {
        // As with attachActivity, the fragment lasts only for this one addRoute call.
        this.fragment = fragment
        addRoute(mapProvider, points)
    }

    /**
     * Add route
     */
    fun addRoute(mapProvider: String, points: String?) {
        // The provider must be exactly "osm" or "google". Any other string draws nothing and also
        // leaves a previously attached activity or fragment in place for the next call.
        if (mapProvider == "osm") {
            val geoPoints = points?.let { it.decodePolyline() }
            val points = arrayListOf<Point>()
            // A null string, or one that decodes to fewer than two points, draws nothing, since a
            // line needs at least two points.
            if (geoPoints != null && geoPoints.size > 1) {
                for (i in geoPoints) {
                    val point = Point.fromLngLat(i.longitude, i.latitude)
                    points.add(point)
                }
                when {
                    activity != null -> {
                        val drawer = DrawPath.getOrCreate(mapboxMap)
                        drawer.drawRouteFromActivity(activity, mapboxMap, points, color, outlineColor, width, geodesic)
                        routes.add(drawer)
                    }
                    fragment != null -> {
                        val drawer = DrawPath.getOrCreate(mapboxMap)
                        DrawPath.getOrCreate(mapboxMap).drawRouteFromFragment(fragment,  mapboxMap, points, color, outlineColor, width, geodesic)
                        routes.add(drawer)
                    }
                    else -> {
                        val drawer = DrawPath.getOrCreate(mapboxMap)
                        drawer.drawRoute(mapboxMap, points, color, outlineColor, width, geodesic)
                        routes.add(drawer)
                    }
                }
            }
            // Cleared even when nothing was drawn, so an attachment never carries over to a later
            // call.
            activity = null
            fragment = null
        } else if (mapProvider == "google") {
            val routePoints = points?.let { it.decodePolyline() }
            // The decoded points go to the Google drawer as they are, with no conversion step like
            // the Mapbox branch needs.
            if (routePoints != null && routePoints.size > 1) {
                if (activity != null) {
                    DrawPathGoogle.getInstance().drawForActivity(activity, googleMap, routePoints, color, outlineColor, width, geodesic)
                } else if (fragment != null) {
                    DrawPathGoogle.getInstance().drawForFragment(fragment, googleMap, routePoints, color, outlineColor, width, geodesic)
                } else {
                    DrawPathGoogle.getInstance().drawPathSingleColor(googleMap, routePoints, color, width, geodesic)
                }
            }
            activity = null
            fragment = null
        }
    }

    /**
     * Each call makes the loader cancel any fetch still in flight and start a new one.
     */
    fun refreshRoute() {
        if (routeLoader != null) {
            routeLoader?.requestRoute()
        }
    }
}
