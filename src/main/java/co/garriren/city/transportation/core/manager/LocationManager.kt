/*
 * An Android service that collects fused location fixes at high accuracy and forwards each one.
 * onStartCommand builds the client, the callback and the request, reads the last known location
 * once and then starts periodic updates. Every fix goes through handleLocation, which emits it to
 * LocationTracker and, under a map-style or trip-role condition, posts it on the default EventBus.
 * The companion start restarts a running instance, and onDestroy clears the background handler and
 * removes the updates.
 */
package co.garriren.city.transportation.core.manager

import android.app.Service
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Looper
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import app.model.LocationTracker
import org.greenrobot.eventbus.EventBus
import app.provider3.MapStyles
import app.provider3.TripRole
import app.utils.hasLocationPermissions
import app.utils.isServiceRunning
import app.wrapper.AndroidLocationHolder

class LocationManager : Service() {
    private var locationRequest: LocationRequest? = null
    private var fusedLocationClient: FusedLocationProviderClient? = null
    private var locationCallback: LocationCallback? = null
    private var handler: Handler? = null

    /**
     * The desired cadence is 3000 ms, and 2000 ms is the shortest gap accepted when fixes arrive
     * faster.
     */
    fun createLocationRequest() {
        locationRequest = LocationRequest.create()
        locationRequest!!.interval = 3000L
        locationRequest!!.fastestInterval = 2000L
        locationRequest!!.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
    }

    /**
     * Reads the cached location once. Permission is checked again when the task completes, and a
     * null result, meaning no cached fix, is skipped. A SecurityException is caught so the call
     * does not crash.
     */
    fun requestLastLocation() {
        try {
            fusedLocationClient?.lastLocation?.addOnCompleteListener { task ->
                if (hasLocationPermissions(this) && task.isSuccessful) {
                    val location = task.result
                    if (location != null) {
                        handleLocation(location)
                    }
                }
            }
        } catch (ignored: SecurityException) {
        }
    }

    private fun handleLocation(location: Location) {
        LocationTracker.getInstance().emitLocation(location)
        // The fix is posted on the bus only if the map style is loaded or the trip role equals the
        // default role's value; the tracker gets every fix either way.
        if (MapStyles.isStyleLoaded() || MapStyles.getTripRole() == TripRole.defaultRole.roleValue) {
            EventBus.getDefault().post(AndroidLocationHolder(location))
        }
    }

    fun stopLocationUpdates() {
        try {
            // Local copies let the null check and the call see the same values.
            val callback = locationCallback
            val client = fusedLocationClient
            if (callback != null && client != null) {
                client.removeLocationUpdates(callback)
            }
        } catch (ignored: SecurityException) {
        }
    }

    /**
     * Does nothing if the request, callback or client has not been built yet, so it depends on
     * onStartCommand running first.
     */
    fun startLocationUpdates() {
        try {
            val request = locationRequest
            val callback = locationCallback
            val client = fusedLocationClient
            if (request != null && callback != null && client != null) {
                client.requestLocationUpdates(
                    request,
                    callback,
                    Looper.getMainLooper()
                )
            }
        } catch (ignored: SecurityException) {
        }
    }

    override fun onDestroy() {
        // Pending messages are removed before the handler thread's looper is quit; quitSafely lets
        // messages that are already due finish first.
        if (handler != null) handler!!.removeCallbacksAndMessages(null)
        handler?.looper?.quitSafely()
        stopLocationUpdates()
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * Runs on every start and rebuilds the client and callback each time. START_STICKY asks the
     * system to recreate the service after it is killed.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
        locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                super.onLocationResult(locationResult)
                locationResult.lastLocation?.let { handleLocation(it) }
            }
        }
        createLocationRequest()
        requestLastLocation()
        startLocationUpdates()
        // Quits the looper from any earlier start before a new HandlerThread replaces the handler.
        handler?.looper?.quitSafely()
        val thread = HandlerThread("Location_Service")
        thread.start()
        handler = Handler(thread.looper)
        return START_STICKY
    }

    companion object {
        fun start(context: Context) {
            // A running instance is stopped first, so the start always goes through a fresh
            // onStartCommand.
            if (isServiceRunning(context, LocationManager::class.java)) stop(context)
            val intent = Intent(context, LocationManager::class.java)
            context.startService(intent)
        }

        fun stop(context: Context) {
            val intent = Intent(context, LocationManager::class.java)
            context.stopService(intent)
        }
    }
}
