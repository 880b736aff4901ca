package app.model

import android.location.Location
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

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

    companion object {
        private val instance = LocationTracker()

        @JvmStatic
        fun getInstance(): LocationTracker = instance
    }
}
