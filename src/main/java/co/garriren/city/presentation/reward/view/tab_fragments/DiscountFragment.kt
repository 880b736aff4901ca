/*
 * Shows a list of discounts near the device, using a fresh location when one can be read and
 * otherwise the coordinates saved from an earlier fix. After the view is created, the view model
 * is set up and observed, the location clients are built, and then either the fused provider's
 * last location is read or the saved coordinates are loaded. Both paths end in
 * DiscountViewModel.loadDiscount, whose LiveData results are drawn into DiscountLayout. Permission
 * and settings-dialog answers arrive as EventBus events rather than fragment callbacks, so the
 * fragment stays registered on the bus from attach to detach. The latitude and longitude fields
 * hold the coordinates of the last load and are reused when the layout asks for a refresh.
 */
package co.garriren.city.presentation.reward.view.tab_fragments

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelProvider

import co.garriren.city.R
import co.garriren.city.presentation.base.res.Strings
import co.garriren.city.presentation.base.utils.Result
import co.garriren.city.presentation.base.view.fragment.CityBaseFragment

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.tasks.Task

import app.device.ErrorReporter
import app.di.presenters.DiscountViewModel
import app.events4.TaskPresenter
import app.gift.DiscountModel
import app.gift.DiscountValueModel
import app.image.ReportParams
import app.reward.sheet.DiscountDetailsSheet
import app.support.PreferencesStore
import app.injection.viewmodel.ViewModelFactory as ProviderViewModelFactory

import androidx.core.content.ContextCompat

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.events.city.CityEventHandler

/**
 * Lint's permission check is silenced for the whole class. Permission is checked by
 * hasAllLocationPermissions before location is read, and the fused-client calls in
 * fetchLastLocation and requestLocationUpdates catch SecurityException.
 */
@Suppress("MissingPermission")
class DiscountFragment : CityBaseFragment() {

    private lateinit var discountLayout: DiscountLayout
    private lateinit var discountViewModel: DiscountViewModel
    /**
     * Must be injected before onViewCreated, because setupViewModel reads it there and an unset
     * lateinit would throw.
     */
    @Inject lateinit var discountViewModelFactory: ProviderViewModelFactory

    /**
     * Created in setupLocationClients. It is nullable, so the safe calls in fetchLastLocation,
     * requestLocationUpdates and removeLocationUpdates do nothing before then.
     */
    private var fusedLocationClient: FusedLocationProviderClient? = null
    private lateinit var locationRequest: LocationRequest
    private lateinit var locationCallback: LocationCallback
    private var settingsClient: SettingsClient? = null
    private lateinit var locationSettingsRequest: LocationSettingsRequest
    /**
     * Set to true the first time a fix is accepted in onLocationReceived and never cleared in this
     * class, so later successful last-location reads do not reload the list.
     */
    private var locationFetched: Boolean = false
    /**
     * True while a settings check or its resolution dialog is pending, as guarded in
     * checkLocationSettings.
     */
    private var settingsRequested: Boolean = false
    /**
     * Coordinates of the last load, either from a fresh fix or from the saved values. They are
     * null when neither exists and are reused by the refresh listener.
     */
    private var latitude: String? = null
    private var longitude: String? = null

    companion object {
        /**
         * Request code passed to startResolutionForResult and matched in onActivityResult.
         */
        const val CHECK_SETTINGS_DISCOUNT = 13
        /**
         * Request code passed to requestPermissions in clearCallback and matched in
         * onRequestPermissionsResult.
         */
        const val CHECK_PERMISSIONS_DISCOUNT = 10
        /**
         * Tag used to look up an existing details sheet so that only one is ever added.
         */
        const val DISCOUNT_DIALOG_TAG: String = "DiscountDetailsDialog"
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The @Subscribe methods receive forwarded permission and activity results, so
        // registration covers attach to detach, which is wider than the view's lifetime.
        registerEventBus()
    }

    /**
     * The inflated root is cast to DiscountLayout, so fragment_discount's root must be that type
     * or a ClassCastException is thrown here.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.fragment_discount, container, false).also { discountLayout = it as DiscountLayout }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters here. The view model must exist before it is observed, and the location
        // clients must exist before initLocation can read them and then load discounts through the
        // view model.
        setupViewModel()
        observeViewModel()
        setupLocationClients()
        initLocation()
        setupListeners()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Stops the updates started by fetchLastLocation. setupLocationClients also removes them
        // when the view is rebuilt on the same fragment.
        removeLocationUpdates()
        super.onDestroy()
    }

    override fun onDetach() {
        super.onDetach()
        unregisterEventBus()
    }

    private fun registerEventBus() {
        // EventBus throws if the same subscriber registers twice, so the check comes first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Events with other request codes are ignored. For example, permissions [FINE, COARSE] with
     * grants [DENIED, GRANTED] take the any-granted branch and update the location.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRequestPermissionsResult(event: CityEventHandler.PermissionsResultEvent) {
        if (event.requestCode == CHECK_PERMISSIONS_DISCOUNT) {
            // Empty arrays come back when the request is interrupted, and nothing is done then.
            if (event.grantResults.isEmpty() || event.permissions.isEmpty()) return

            // Granting either location permission is enough, whichever entry it is in the result.
            if (event.grantResults.any { it == PackageManager.PERMISSION_GRANTED }) {
                updateLocation()
                return
            }

            // Otherwise only the first location permission in the result is handled
            event.permissions.forEachIndexed { index, permission ->
                when (permission) {
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION -> {
                        if (event.grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                            updateLocation()
                            return
                        }

                        // A denial with no rationale to show for fine location is treated as
                        // permanent, so the app's system details page is opened for the user to
                        // grant it by hand.
                        if (event.grantResults[index] == PackageManager.PERMISSION_DENIED &&
                            !ActivityCompat.shouldShowRequestPermissionRationale(
                                requireActivity(),
                                Manifest.permission.ACCESS_FINE_LOCATION,
                            )
                        ) {
                            // If the settings page cannot be started, the exception is swallowed
                            // and nothing else happens.
                            try {
                                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                                    data = Uri.fromParts("package", requireActivity().packageName, null)
                                    startActivity(this)
                                }
                            } catch (ignore: Exception) {
                                return
                            }
                        }
                        return
                    }
                }
            }
        }
    }

    private fun hasPermission(permission: String): Boolean =
        ContextCompat.checkSelfPermission(
            requireContext(),
            permission,
        ) == PackageManager.PERMISSION_GRANTED

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onActivityResult(event: CityEventHandler.ActivityResultEvent) {
        // Only the settings-resolution result is handled here.
        if (event.requestCode != CHECK_SETTINGS_DISCOUNT) return

        // The dialog has closed whatever its answer, so a new settings check may start.
        settingsRequested = false
        if (event.resultCode == Activity.RESULT_OK && hasAllLocationPermissions()) {
            updateLocation()
        }
    }

    private fun initLocation() {
        // With permission granted and location switched on, the last fix is read. Otherwise the
        // saved coordinates are loaded and nothing is requested; asking happens only through
        // clearCallback.
        if (hasAllLocationPermissions() && isLocationEnabled()) {
            fetchLastLocation()
        } else {
            loadFallbackLocation()
        }
    }

    /**
     * Always true below API 23, where permissions are granted at install. Otherwise true when
     * either fine or coarse location is granted.
     */
    private fun hasAllLocationPermissions(): Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || getLocationPermissions().any { hasPermission(it) }

    private fun getLocationPermissions(): Array<String> =
        arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
        )

    private fun isLocationEnabled(): Boolean {
        // From KitKat the LOCATION_MODE setting is read, and only high-accuracy mode counts as
        // enabled, so battery-saving or sensors-only mode sends updateLocation to the settings
        // check. A missing setting counts as off.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val locationMode =
                try {
                    Settings.Secure.getInt(requireContext().contentResolver, Settings.Secure.LOCATION_MODE)
                } catch (ignored: Settings.SettingNotFoundException) {
                    Settings.Secure.LOCATION_MODE_OFF
                }
            locationMode == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY
        } else {
            // Before KitKat both the GPS and network providers must be on. If either query throws,
            // the exception is reported and location counts as off.
            val locationManager = requireActivity().getSystemService(Context.LOCATION_SERVICE) as LocationManager
            var gpsEnabled = false
            val networkEnabled =
                try {
                    gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                } catch (e: Exception) {
                    ErrorReporter.reportException(e)
                    false
                }
            gpsEnabled && networkEnabled
        }
    }

    /*  Without a current location, use the coordinates that were saved
        the last time a location was received.
        */
    private fun loadFallbackLocation() {
        latitude = getSavedLatitude()
        longitude = getSavedLongitude()
        // Shows the location view when either saved value is null and hides it otherwise. The load
        // runs in both cases, with null coordinates passed through unchanged.
        updateLocationVisibility(latitude, longitude)
        fetchDiscounts(latitude, longitude)
    }

    private fun fetchLastLocation() {
        // The complete listener sees every outcome but ignores failures, which the failure
        // listener turns into the fallback load.
        try {
            fusedLocationClient?.lastLocation
                ?.addOnCompleteListener(::handleLastLocation)
                ?.addOnFailureListener(::handleLocationFailure)
        } catch (e: SecurityException) {
            loadFallbackLocation()
        }

        // Updates are requested even when the last-location read fails or throws. They are
        // delivered to LocationUpdateCallback on the current thread's Looper.
        requestLocationUpdates()
    }

    private fun handleLastLocation(task: Task<Location>) {
        // A failed task is handled by handleLocationFailure.
        if (!task.isSuccessful) return
        val result = task.result
        if (result == null) {
            // No last known location yet, so use the saved coordinates
            loadFallbackLocation()
            return
        }

        // Only the first accepted fix reloads the list. Once locationFetched is true, reads after
        // a later permission or settings grant change nothing.
        if (task.isSuccessful && !locationFetched) {
            onLocationReceived(result.latitude.toString(), result.longitude.toString())
        }
    }

    private fun updateLocation() {
        // Runs after permission is granted or when the user asks to be located. With location on,
        // the last fix is read; otherwise the settings check runs, and its success path returns to
        // fetchLastLocation.
        if (isLocationEnabled()) {
            fetchLastLocation()
        } else {
            checkLocationSettings()
        }
    }

    /**
     * Reads the coordinates that saveLocation stored on an earlier fix.
     */
    private fun getSavedLatitude(): String? = PreferencesStore.instance.getLastLatitude(requireContext())

    private fun getSavedLongitude(): String? = PreferencesStore.instance.getLastLongitude(requireContext())

    private fun fetchDiscounts(
        latitude: String?,
        longitude: String?,
    ) {
        // The outcome is delivered through discountLiveData to renderDiscounts.
        discountViewModel.loadDiscount(latitude, longitude, ReportParams.buildParams(requireContext()))
    }

    private fun checkLocationSettings() {
        // Stops a second settings dialog from starting while one is already pending. The flag is
        // cleared when the check succeeds or fails without a dialog, or when the
        // CHECK_SETTINGS_DISCOUNT result arrives.
        if (!settingsRequested) {
            settingsRequested = true
            // Success means the device settings already satisfy locationRequest, while a failure
            // may carry a resolution dialog.
            settingsClient?.checkLocationSettings(locationSettingsRequest)
                ?.addOnSuccessListener(::handleSettingsResponse)
                ?.addOnFailureListener(::handleSettingsFailure)
        }
    }

    /**
     * Uses the request built in setupLocationClients. A SecurityException raised when permission
     * is missing is swallowed, leaving the list as loaded.
     */
    private fun requestLocationUpdates() {
        try {
            fusedLocationClient?.requestLocationUpdates(
                locationRequest,
                locationCallback,
                Looper.myLooper(),
            )
        } catch (ignore: SecurityException) {
        }
    }

    private fun setupListeners() {
        discountLayout.setListener(
            object : TaskPresenter {
                // Opens the details sheet for the tapped discount.
                override fun setCallback(discount: DiscountModel?) = showDetailsDialog(discount)

                override fun dismiss() {
                    // Reloads with the coordinates of the last load, without reading a new
                    // location.
                    discountLayout.setRefreshing(true)
                    fetchDiscounts(latitude, longitude)
                }

                // Confirms with a long toast, then copies the given code to the clipboard under
                // the label discount_code.
                override fun showMessage(code: String?) {
                    val context = requireContext()
                    Toast.makeText(context, Strings.code_was_copied_to_the_clipboard, Toast.LENGTH_LONG).show()
                    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val clip = ClipData.newPlainText("discount_code", code)
                    clipboard.setPrimaryClip(clip)
                }

                // Asks for location. Permissions are requested when neither is granted; otherwise
                // the request goes through updateLocation.
                override fun clearCallback() {
                    if (hasAllLocationPermissions()) {
                        updateLocation()
                    } else {
                        // The answer comes back as a CityEventHandler.PermissionsResultEvent, handled in
                        // onRequestPermissionsResult.
                        ActivityCompat.requestPermissions(requireActivity(), getLocationPermissions(), CHECK_PERMISSIONS_DISCOUNT)
                    }
                }
            },
        )
    }

    private fun showDetailsDialog(discount: DiscountModel?) {
        // A sheet cannot be added after the state is saved or while the activity is finishing, so
        // the tap is dropped in those cases.
        if (!requireActivity().isFinishing && !childFragmentManager.isStateSaved) {
            DiscountDetailsSheet().apply {
                this.setDiscount(discount)
            }.run {
                // Running any pending transactions first makes the tag lookup reliable, so a quick
                // double tap does not add two sheets under DISCOUNT_DIALOG_TAG.
                this@DiscountFragment.childFragmentManager.executePendingTransactions()

                if (this@DiscountFragment.childFragmentManager.findFragmentByTag(DISCOUNT_DIALOG_TAG) == null) {
                    this@DiscountFragment.childFragmentManager.beginTransaction().apply {
                        add(this@run, DISCOUNT_DIALOG_TAG)
                        this@DiscountFragment.childFragmentManager.executePendingTransactions()
                        commit()
                    }
                }
            }
        }
    }

    private fun observeViewModel() {
        // Tied to viewLifecycleOwner, so results stop after onDestroyView and a rebuilt view does
        // not stack a second observer.
        discountViewModel.discountLiveData.observe(viewLifecycleOwner) {
            renderDiscounts(it)
        }
    }

    private fun renderDiscounts(result: Result<*>) {
        // LOADED turns refreshing off and passes the list, or null when there is no data. ERROR
        // turns refreshing off and clears the list. Any other status leaves the layout unchanged.
        when (result.status) {
            Result.Status.LOADED -> {
                discountLayout.setRefreshing(false)
                val discountValue = result.data as DiscountValueModel?
                if (discountValue == null) {
                    discountLayout.setDiscounts(null)
                } else {
                    discountLayout.setDiscounts(discountValue.value as MutableList<DiscountModel>)
                }
            }

            Result.Status.ERROR -> {
                discountLayout.setRefreshing(false)
                discountLayout.setDiscounts(null)
            }
            else -> Unit
        }
    }

    /**
     * Any failure of the last-location task, whatever the exception, falls back to the saved
     * coordinates.
     */
    private fun handleLocationFailure(e: Exception) {
        loadFallbackLocation()
    }

    private fun onLocationReceived(
        latitude: String?,
        longitude: String?,
    ) {
        // Kept on the fragment so the refresh listener reloads at this same point.
        this@DiscountFragment.latitude = latitude
        this@DiscountFragment.longitude = longitude
        locationFetched = true
        clearDiscounts()
        // Saved for later fallback loads when no fresh location can be read.
        saveLocation(latitude, longitude)
        fetchDiscounts(latitude, longitude)
    }

    /**
     * Both values are stored as their string form.
     */
    private fun saveLocation(
        latitude: String?,
        longitude: String?,
    ) = PreferencesStore.instance.apply {
        setLastLatitude(requireContext(), latitude.toString())
        setLastLongitude(requireContext(), longitude.toString())
    }

    private fun setupLocationClients() {
        // When the view is rebuilt on the same fragment, the previous callback is still
        // registered, so its updates are removed before a new callback replaces it.
        if (::locationCallback.isInitialized) removeLocationUpdates()
        // Asks for a fix every 3000 ms, no faster than every 2000 ms, at high accuracy. The same
        // request drives the settings check, so the check asks for settings that allow high
        // accuracy.
        locationRequest = LocationRequest().apply {
            interval = 3000
            fastestInterval = 2000
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        }

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireContext())
        settingsClient = LocationServices.getSettingsClient(requireContext())
        locationSettingsRequest = LocationSettingsRequest.Builder()
            .addLocationRequest(locationRequest)
            .setAlwaysShow(true)
            .build()

        locationCallback = LocationUpdateCallback()
    }

    private fun removeLocationUpdates() {
        try {
            fusedLocationClient?.removeLocationUpdates(locationCallback)
        } catch (ignored: SecurityException) {
        }
    }

    private fun setupViewModel() {
        discountViewModel = ViewModelProvider(this, discountViewModelFactory).get(DiscountViewModel::class.java)
    }

    private fun handleSettingsResponse(response: LocationSettingsResponse) {
        // The settings already allow the request, so the pending flag is cleared and the location
        // read starts.
        settingsRequested = false
        fetchLastLocation()
    }

    private fun handleSettingsFailure(e: Exception) {
        // The exception is cast to ApiException to read its status code. RESOLUTION_REQUIRED
        // starts the system dialog, whose answer returns as an ActivityResultEvent that clears
        // settingsRequested. If the dialog cannot start, or the status is any other code, the flag
        // is cleared now so a later request can try again.
        when ((e as ApiException).statusCode) {
            LocationSettingsStatusCodes.RESOLUTION_REQUIRED -> {
                try {
                    val rae = e as ResolvableApiException
                    rae.startResolutionForResult(requireActivity(), CHECK_SETTINGS_DISCOUNT)
                } catch (sie: IntentSender.SendIntentException) {
                    sie.printStackTrace()
                    settingsRequested = false
                }
            }
            else -> settingsRequested = false
        }
    }

    private fun updateLocationVisibility(
        latitude: String?,
        longitude: String?,
    ) {
        // A missing coordinate shows the location view; a full pair hides it.
        if (latitude == null || longitude == null) {
            discountLayout.setVisibilityLocationView(true)
        } else {
            discountLayout.setVisibilityLocationView(false)
        }
    }

    /**
     * Hides the layout's notification container when a fresh fix arrives, before the reload.
     */
    private fun clearDiscounts() = discountLayout.hideNotificationContainer()

    /**
     * Passed to requestLocationUpdates. onLocationResult only calls super, so periodic fixes
     * change neither the coordinates nor the list.
     */
    private class LocationUpdateCallback : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            super.onLocationResult(locationResult)
        }
    }
}
