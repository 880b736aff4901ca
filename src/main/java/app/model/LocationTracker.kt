package app.model

import android.location.Location
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import co.garriren.core.kumap.geometry.GeoPoint

/**
 * The device's last location for the module's screens: LocationManager emits each fix, screens
 * observe locationLiveData.
 */
class LocationTracker private constructor() {

    private val location = MutableLiveData<Location>()

    val locationLiveData: LiveData<Location> get() = location

    /** Safe from any thread; observers see the fix on the main thread. */
    fun emitLocation(value: Location) {
        location.postValue(value)
    }

    /** The last fix as a map point, or null before the first fix. */
    val geoPoint: GeoPoint? get() = location.value?.let { GeoPoint(it.latitude, it.longitude) }

    /** The last fix's direction of travel in degrees (0 when unknown); the driver's map turns to it. */
    val distance: Float get() = location.value?.bearing ?: 0f

    companion object {
        private val instance = LocationTracker()

        @JvmStatic
        fun getInstance(): LocationTracker = instance
    }
}
