package app.model

import android.annotation.SuppressLint
import android.location.Location
import androidx.lifecycle.MutableLiveData
import app.map.GeoMath
import co.garriren.core.kumap.geometry.GeoPoint
import ty.a_2

class LocationsModel {
    companion object {
        private var instance: LocationsModel? = null
        /**
         * Builds the shared instance on the first call, then reuses it.
         */
        fun getTracker(): LocationsModel {
            instance = instance ?: LocationsModel()
            return instance as LocationsModel
        }
    }

    private val location: MutableLiveData<Location> = MutableLiveData()
    private val locationSubject: a_2<Location> = a_2.t()
    var lastPoint: GeoPoint? = null
    var distance: Float = 0f

    init {
        subscribe()
    }

    fun getGeoPoint(): GeoPoint? {
        // Null until the first location has been set.
        val location = this.location.value ?: return null
        return GeoPoint(location.latitude, location.longitude)
    }

    fun getLocation(): Location? {
        return location.value
    }

    fun getLocationLiveData(): MutableLiveData<Location> {
        return location
    }

    fun updateLocation(location: Location) {
        // On the first update only lastPoint is recorded; distance keeps its value.
        lastPoint?.let {
            // Holds the bearingBetween result from the previous point to the new one.
            this.distance = GeoMath.bearingBetween(
                    it, GeoPoint(location.latitude, location.longitude)
            )
        }
        this.lastPoint = GeoPoint(location.latitude, location.longitude)
    }

    @SuppressLint("CheckResult")
    private fun subscribe() {
        locationSubject.n(
                { l: Location -> onLocationChanged(l) }
        )
    }

    fun emitLocation(location: Location) {
        locationSubject.c(location)
    }

    private fun onLocationChanged(location: Location) {
        // The LiveData value setter must run on the main thread.
        this.location.value = location
        this.updateLocation(location)
    }
}
