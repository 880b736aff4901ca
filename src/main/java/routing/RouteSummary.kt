/*
 * Collects instruction texts and start/end legs for one route; DirectionsClient adds the feature
 * name and the route's final pair of points.
 */
package routing

import co.garriren.core.kumap.geometry.GeoPoint

class RouteSummary {

    val instructions: ArrayList<String>
    val legs: ArrayList<Leg>

    init {
        instructions = ArrayList()
        legs = ArrayList()
    }

    fun addInstruction(name: String) {
        instructions.add(name)
    }

    fun addLeg(startPoint: GeoPoint, endPoint: GeoPoint) {
        legs.add(Leg(startPoint, endPoint))
    }

    class Leg(startPoint: GeoPoint, endPoint: GeoPoint)

}
