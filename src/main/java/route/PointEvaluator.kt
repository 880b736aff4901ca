/*
 * Linearly interpolates latitude and longitude between two points for the route animation.
 */
package route

import android.animation.TypeEvaluator
import com.mapbox.geojson.Point

class PointEvaluator : TypeEvaluator<Point> {
    override fun evaluate(fraction: Float, startPoint: Point, endPoint: Point): Point {
        // Going from latitude 10 to 20 with fraction 0.25 gives 12.5.
        val lat = (endPoint.latitude() - startPoint.latitude()) * fraction + startPoint.latitude()
        val lng =
            (endPoint.longitude() - startPoint.longitude()) * fraction + startPoint.longitude()
        return Point.fromLngLat(lng, lat)
    }
}
