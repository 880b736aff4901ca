/*
 * Keeps one app-wide latest Location. Fixes given to emitLocation pass through a PublishSubject
 * subscribed in init, and onLocationChanged stores them in the LiveData and calls updateLocation.
 * That call records lastPoint and a distance derived from consecutive fixes.
 */
package app.model

import android.annotation.SuppressLint
import android.location.Location
import androidx.lifecycle.MutableLiveData
import app.map.bearingBetween
import co.garriren.core.kumap.geometry.GeoPoint
import io.reactivex.subjects.PublishSubject

class LocationsModel {
    companion object {
        private var instance: LocationsModel? = null
        fun getTracker(): LocationsModel {
            // Creates the instance on the first call and returns that same object on later calls.
            instance = instance ?: LocationsModel()
            return instance as LocationsModel
        }
    }

    private val location: MutableLiveData<Location> = MutableLiveData()
    private val locationSubject: PublishSubject<Location> = PublishSubject.create()
    var lastPoint: GeoPoint? = null
    var distance: Float = 0f

    init {
        subscribe()
    }

    fun getGeoPoint(): GeoPoint? {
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
        // On the first fix lastPoint is null, so distance stays 0 and only lastPoint is recorded.
        lastPoint?.let {
            this.distance = it.bearingBetween(
                    GeoPoint(location.latitude, location.longitude)
            )
        }
        this.lastPoint = GeoPoint(location.latitude, location.longitude)
    }

    @SuppressLint("CheckResult")
    private fun subscribe() {
        locationSubject.subscribe(
                { l: Location -> onLocationChanged(l) }
        )
    }

    fun emitLocation(location: Location) {
        // The subject delivers on the calling thread, and the subscriber sets LiveData.value, so
        // callers must be on the main thread.
        locationSubject.onNext(location)
    }

    private fun onLocationChanged(location: Location) {
        this.location.value = location
        this.updateLocation(location)
    }
}
