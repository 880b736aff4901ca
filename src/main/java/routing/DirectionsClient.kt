/*
 * Requests a driving route from a directions server and turns its reply of GeoJSON features into a
 * Route. buildRouteUrl writes each point through the inherited formatPoint into a start/end query,
 * and fetchRoute sends that URL over HttpConnection. It then parses every Feature into a Route
 * with points, bounds and a RouteSummary. When no body comes back, it falls back to a plain Route
 * through the given points. The instruction and icon tables are filled once at construction: one
 * links instruction texts to codes, the other links codes to drawables.
 */
package routing

import android.content.Context
import app.map.HttpConnection
import co.garriren.city.R
import co.garriren.core.kumap.geometry.GeoPoint
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import org.json.JSONException
import org.json.JSONObject

class DirectionsClient(context: Context) : CoordinateFormatter() {

    companion object

    private var baseUrl = (System.getProperty("garriren.server") ?: "http://localhost/").let { if (it.endsWith("/")) it else "$it/" } + "routing/directions/"
    /**
     * Maps instruction text to a code, and several texts share one code: all three merge-left
     * forms give 20, and both depart and arrive give 24.
     */
    private var instructionCodes: HashMap<String, Int>
    /**
     * Keys are the codes that instructionCodes produces; values are drawable resource ids.
     */
    private var iconMap = HashMap<Int, Any>()

    /**
     * Runs after the property initializers above, so iconMap already exists when initIconMap fills
     * it; moving this block above iconMap's declaration would leave it null here.
     */
    init {
        instructionCodes = HashMap()

        initInstructionMap()
        initIconMap()
    }

    /**
     * Returns the first Feature parsed as a Route with status 1, or null when the reply holds no
     * Feature or fails JSON parsing. With no body at all, it returns a waypoint Route with status
     * 2, or null for a null list.
     */
    fun fetchRoute(_aLocations: List<GeoPoint>?): Route? {
        val url = buildRouteUrl(_aLocations)
        val connection = HttpConnection()
        connection.setUserAgent("")
        connection.connect(url)
        val responseBody = connection.getResponseBody()
        connection.closeStream()

        if (responseBody == null) {
            return if (_aLocations == null) null else Route(_aLocations)
        }
        try {
            val jsnDoc = JSONObject(responseBody)
            val jrouteArrays = jsnDoc.getJSONArray("features")
            var route = Route()
            val aRouteAlternatives = ArrayList<Route>()
            var routeAlternativesSize = jrouteArrays.length()
            if (routeAlternativesSize > 0) {
                var ai = 0
                // Walks every feature in order. Each one typed "Feature" gets a fresh Route added
                // to the alternatives, and other types are skipped.
                do {
                    val i = ai++
                    val jfeature = jrouteArrays.getJSONObject(i)
                    if (jfeature.getString("type") == "Feature") {
                        route = Route()
                        aRouteAlternatives.add(route)
                        route.status = 1
                        // The geometry is read as a string and then parsed again into its own
                        // object.
                        val gmetry = JSONObject(jfeature.getString("geometry"))
                        val coords = gmetry.getJSONArray("coordinates")
                        val coordsSize = coords.length()
                        if (coordsSize > 0) {
                            var ci = 0
                            do {
                                val c = ci++
                                // each coordinate comes as "[lng,lat]"
                                val coord =
                                    coords.getString(c).substring(1, coords.getString(c).length - 1)
                                // Example: "[51.38,35.68]" loses its brackets and splits into
                                // 51.38 and 35.68, and the point is built with 35.68 first,
                                // reversing the lng,lat order of the reply.
                                val arrLngLat = coord.split(",").toTypedArray()
                                val lngLat = GeoPoint(
                                    arrLngLat[1].toDouble(),
                                    arrLngLat[0].toDouble(),
                                    null
                                )
                                route.points.add(lngLat)
                            } while (ci < coordsSize)
                        }

                        // The bounds take in every parsed point, read back through the point's
                        // first two components.
                        val bounds = LatLngBounds.Builder()
                        for ((latitude, longitude) in route.points) {
                            bounds.include(LatLng(latitude, longitude))
                        }

                        route.fitBounds(bounds.build())

                        val properties = JSONObject(jfeature.getString("properties"))

                        // A missing name becomes an empty string, which adds no instruction to the
                        // summary.
                        var name = if (properties.has("name")) properties.getString("name") else ""

                        val summary = RouteSummary()
                        if (name != "") {
                            summary.addInstruction(name)
                        }
                        // The summary leg runs from the second-to-last to the last geometry point,
                        // not across the whole route.
                        var p1 = route.points[route.points.size - 2]
                        var p2 = route.points[route.points.size - 1]
                        summary.addLeg(p1, p2)

                        route.steps?.add(summary)

                    }
                } while (ai < routeAlternativesSize)
            }

            // Only the first Feature's route is returned, and the other alternatives are
            // discarded.
            return aRouteAlternatives.firstOrNull()
        } catch (e: JSONException) {
            // A JSON parse failure prints its stack trace and yields null instead of a partial
            // route.
            e.printStackTrace()
            return null
        }

    }

    fun initIconMap() {
        iconMap[1] = R.drawable.ic_sn_straight
        iconMap[2] = R.drawable.ic_sn_continue
        iconMap[3] = R.drawable.ic_sn_slight_left
        iconMap[4] = R.drawable.ic_sn_left
        iconMap[5] = R.drawable.ic_sn_sharp_left
        iconMap[6] = R.drawable.ic_sn_slight_right
        iconMap[7] = R.drawable.ic_sn_right
        iconMap[8] = R.drawable.ic_sn_sharp_right
        iconMap[12] = R.drawable.ic_uturn_right
        iconMap[17] = R.drawable.ic_sn_ramp_left
        iconMap[18] = R.drawable.ic_sn_ramp_right
        iconMap[19] = R.drawable.ic_ramp_straight
        iconMap[24] = R.drawable.ic_sn_depart
        iconMap[27] = R.drawable.ic_sn_roundabout_1
        iconMap[28] = R.drawable.ic_sn_roundabout_2
        iconMap[29] = R.drawable.ic_sn_roundabout_3
        iconMap[30] = R.drawable.ic_sn_roundabout_4
        iconMap[31] = R.drawable.ic_sn_roundabout_5
        iconMap[32] = R.drawable.ic_sn_roundabout_6
        iconMap[33] = R.drawable.ic_sn_roundabout_7
        iconMap[34] = R.drawable.ic_sn_roundabout_8
    }

    fun initInstructionMap() {
        instructionCodes["new name"] = 2
        instructionCodes["turn-straight"] = 1
        instructionCodes["turn-slight right"] = 6
        instructionCodes["turn-right"] = 7
        instructionCodes["turn-sharp right"] = 8
        instructionCodes["turn-uturn"] = 12
        instructionCodes["turn-sharp left"] = 5
        instructionCodes["turn-left"] = 4
        instructionCodes["turn-slight left"] = 3
        instructionCodes["depart"] = 24
        instructionCodes["arrive"] = 24
        instructionCodes["roundabout-1"] = 27
        instructionCodes["roundabout-2"] = 28
        instructionCodes["roundabout-3"] = 29
        instructionCodes["roundabout-4"] = 30
        instructionCodes["roundabout-5"] = 31
        instructionCodes["roundabout-6"] = 32
        instructionCodes["roundabout-7"] = 33
        instructionCodes["roundabout-8"] = 34
        instructionCodes["merge-left"] = 20
        instructionCodes["merge-sharp left"] = 20
        instructionCodes["merge-slight left"] = 20
        instructionCodes["merge-right"] = 21
        instructionCodes["merge-sharp right"] = 21
        instructionCodes["merge-slight right"] = 21
        instructionCodes["merge-straight"] = 22
        instructionCodes["ramp-left"] = 17
        instructionCodes["ramp-sharp left"] = 17
        instructionCodes["ramp-slight left"] = 17
        instructionCodes["ramp-right"] = 18
        instructionCodes["ramp-sharp right"] = 18
        instructionCodes["ramp-slight right"] = 18
        instructionCodes["ramp-straight"] = 19
    }

    /**
     * Appends "fastest-car?instructions=true&meta=true&start=", then the first point, then "&end="
     * before each later point, so points A, B, C give "...start=A&end=B&end=C". A null or empty
     * list leaves the URL ending in "start=".
     */
    fun buildRouteUrl(pointList: List<GeoPoint>?): String {
        val request = StringBuilder(baseUrl)
        request.append("fastest-car")
        request.append("?instructions=true&meta=true&start=")
        if (pointList != null && pointList.isNotEmpty()) {
            var i = 0
            do {
                val c = i++
                val point = pointList[c]
                if (c > 0) {
                    request.append("&end=")
                }
                // Each point is written longitude first with ten decimals; passing true has no
                // effect on the text.
                request.append(formatPoint(point, true))
            } while (i <= pointList.size - 1)
        }
        return request.toString()
    }


}
