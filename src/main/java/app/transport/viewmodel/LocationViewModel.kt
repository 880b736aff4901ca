/*
 * Holds LiveData for push messages, a selected address and its text, and prepares a high-accuracy
 * location request used to check the device's location settings. initLocation must run first,
 * since it creates the location manager, settings client and request. Until then isGpsEnabled
 * reports false and checkLocationSettings returns at once. When the settings check fails with a
 * resolvable status, startResolution shows the system dialog from the given Activity, and the
 * result comes back there with request code 13.
 */
package app.transport.viewmodel

import android.app.Activity
import android.content.Context
import android.content.IntentSender
import android.location.LocationManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.address.model.AddressResultModel
import co.garriren.city.transportation.presentation.base.model.PushMessageModel
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.gson.Gson

class LocationViewModel : ViewModel() {
    val pushMessage=MutableLiveData<PushMessageModel>()
    var address = MutableLiveData<AddressResultModel>()
    val addressText=MutableLiveData<String>()
    var locationManager: LocationManager? = null
    var locationRequest: LocationRequest? = null
    private var settingsClient: SettingsClient? = null
    private var settingsRequest: LocationSettingsRequest? = null

    /**
     * Expects the task's ApiException. Only RESOLUTION_REQUIRED is acted on; every other status
     * code is ignored.
     */
    fun startResolution(context: Context, e: Exception) {
        val statusCode: Int = (e as ApiException).statusCode
        when (statusCode) {
            LocationSettingsStatusCodes.RESOLUTION_REQUIRED -> {
                // Location settings are not satisfied, but this can be fixed by showing the user
                // a dialog.
                try {
                    // Show the dialog by calling startResolutionForResult().
                    val resolvable: ResolvableApiException = e as ResolvableApiException
                    // The cast needs context to be an Activity, such as the one passed to
                    // checkLocationSettings.
                    resolvable.startResolutionForResult(
                        context as Activity, 13
                    )
                } catch (sendEx: IntentSender.SendIntentException) {
                    sendEx.printStackTrace()
                }
            }
        }
    }
    fun postAddressText(newAddress: String) {
        this.addressText.value=newAddress
    }

    /**
     * Expects a JSON string. Null is skipped before parsing, and a non-string model or unparseable
     * text is caught, so nothing is posted.
     */
    fun parsePushMessage(model: Any?) {
        if (model != null) {
            try {
                val message =
                    Gson().fromJson<PushMessageModel>(
                        model as String,
                        PushMessageModel::class.java
                    )
                postPushMessage(message)
            } catch (_: java.lang.Exception) {
            }
        }
    }
    /**
     * Fills the fields that isGpsEnabled and checkLocationSettings rely on; calling it again
     * replaces them.
     */
    fun initLocation(context: Context) {
        locationManager =
            context.getSystemService(
                Context.LOCATION_SERVICE
            ) as LocationManager
        settingsClient = LocationServices.getSettingsClient(context)

        locationRequest = LocationRequest.create()
        locationRequest?.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
        // Intervals are in milliseconds: 3 s normally and 2 s at the fastest.
        locationRequest?.setInterval(3000)
        locationRequest?.setFastestInterval(2000)

        val builder = LocationSettingsRequest.Builder()
            .addLocationRequest(locationRequest!!)

        builder.setAlwaysShow(true)
        settingsRequest = builder.build()
    }

    val isGpsEnabled: Boolean
        get() {
            var isEnabled = false
            if (locationManager != null) {
                isEnabled =
                    locationManager!!.isProviderEnabled(LocationManager.GPS_PROVIDER)
            }
            return isEnabled
        }

    fun onPushMessage(model: PushMessageModel?) {
        postPushMessage(model)
    }

    fun postPushMessage(message: PushMessageModel?) {
        // postValue may be called from any thread and passes null on too. If several posts arrive
        // before the main thread runs, only the last is delivered.
        pushMessage.postValue(message)
    }

    fun postAddress(address: AddressResultModel) {
        // Uses setValue, unlike postPushMessage, so this must be called on the main thread.
        this.address.setValue(address)

    }
    fun checkLocationSettings(context: Context) {
        // Returns silently until initLocation has run.
        if (settingsRequest == null || settingsClient == null) {
            return
        }
        val task: Task<LocationSettingsResponse>? =
            settingsClient?.checkLocationSettings(settingsRequest!!)
        if (task != null) {
            // Both listeners are attached to the same task. Failures go to startResolution with
            // the same context, so that context must be an Activity.
            task.addOnSuccessListener(
                OnSuccessListener<LocationSettingsResponse> { response: LocationSettingsResponse ->
                    onLocationSettingsSuccess(
                        response
                    )
                })
        }
        if (task != null) {
            task.addOnFailureListener(OnFailureListener { e: Exception ->
                startResolution(
                    context, e
                )
            })
        }
    }

    private fun onLocationSettingsSuccess(locationSettingsResponse: LocationSettingsResponse?) {
    }

}
