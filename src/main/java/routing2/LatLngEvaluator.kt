package routing2

import android.animation.TypeEvaluator
import com.google.android.gms.maps.model.LatLng

/** Steps a Google map point linearly between two route points (as route.PointEvaluator does for Mapbox points). */
class LatLngEvaluator : TypeEvaluator<LatLng> {
    override fun evaluate(fraction: Float, startValue: LatLng, endValue: LatLng): LatLng =
        LatLng((endValue.latitude - startValue.latitude) * fraction + startValue.latitude,
            (endValue.longitude - startValue.longitude) * fraction + startValue.longitude)
}
