/*
 * Hosts a web store page in a WebView and hands it the user's account data, language and current
 * coordinates once both the page and a location are available. The first finished page load starts
 * the flow: with permissions held it refreshes the location through the fused provider's last
 * location, otherwise it shows a permission dialog. Failures or disabled location services lead to
 * an unavailable dialog, whose retry re-enters the same path or asks the system to turn location
 * settings on. Permission and settings results arrive as event bus events rather than fragment
 * callbacks, so the bus registration held from attach to detach must cover the whole flow. The
 * flags locationReceived, pageLoaded and settingsCheckPending keep each one-time step from
 * repeating.
 */
package co.garriren.city.kumart.home.view

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.graphics.PorterDuff
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ProgressBar

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentTransaction

import dialogs.LocationPermissionDialog
import dialogs.LocationUnavailableDialog

import app.device.ErrorReporter
import app.locale.LanguageManager
import app.locale.ThemeManager
import res.R
import app.task.Cancellable
import callback.RetryCallback as RetryListener

import androidx.core.content.ContextCompat

import co.garriren.core.KakManager
import co.garriren.core.ServerAddress
import co.garriren.core.theme.data.`object`.Theme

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

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.events.city.CityEventHandler

import base.BaseFragment

class StoreFragment : BaseFragment() {

    companion object {
        /**
         * Both intervals are in milliseconds: updates are wanted every 3000 ms but may be accepted
         * as often as every 2000 ms.
         */
        private const val DEFAULT_UPDATE_INTERVAL = 3_000L
        private const val FASTEST_UPDATE_INTERVAL = 2_000L
    }

    /**
     * Assigned in onCreateView; reading it before then, for example through onBackPressed, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var webView: WebView
    private var menuButton: AppCompatImageView? = null
    private var loadingOverlay: FrameLayout? = null
    private var progressBar: ProgressBar? = null

    /**
     * Created in onCreateView; the later !! uses of the request and callback depend on that having
     * run first.
     */
    private var locationClient: FusedLocationProviderClient? = null
    private var locationRequest: LocationRequest? = null
    private var locationCallback: LocationCallback? = null
    private var settingsClient: SettingsClient? = null
    private var settingsRequest: LocationSettingsRequest? = null

    /**
     * Set after the first usable location is sent to the page, so later last-location results do
     * not reload the auth script.
     */
    private var locationReceived = false
    /**
     * Lets only the first finished load start the permission and location flow, not later
     * navigations inside the page.
     */
    private var pageLoaded = false
    private var settingsCheckPending = false

    /**
     * The same dialog instances are kept for the fragment's life, so their isAdded state tells
     * whether each is already showing and stops duplicates.
     */
    private var locationPermissionDialog = LocationPermissionDialog()
    private var locationUnavailableDialog = LocationUnavailableDialog()

    /**
     * Filled from fragment arguments in onCreateView; each keeps this initial value when arguments
     * are missing or lack the key.
     */
    private var permissionMessage = ""
    private var okText = ""
    private var cancelText = ""
    private var unavailableMessage = ""

    /**
     * Handle last known location (single-shot) failure.
     */
    private fun onLastLocationFailure(e: Exception) {
        // The exception is not inspected; any failure of the last-location task ends in the
        // unavailable dialog.
        showUnavailableDialog()
    }

    /**
     * Handle last known location task result.
     */
    private fun handleLastLocation(task: Task<Location>) {
        // A failed task is left to the failure listener attached beside this one in
        // fetchLastLocation, which shows the unavailable dialog.
        if (!task.isSuccessful) return
        val location = task.result
        // A null result means the provider has no cached fix yet; fetchLastLocation runs again and
        // also calls startLocationUpdates, and this repeats until a location or a failure arrives.
        if (location == null) {
            // Last location is not yet available, ask again
            fetchLastLocation()
        } else {
            // Only the first non-null location reaches the page; the store is loaded, any
            // unavailable dialog is closed, then the flag is set so repeated fetches stop here.
            if (task.isSuccessful && !locationReceived) {
                loadStoreWithLocation(location.latitude, location.longitude)
                dismissUnavailableDialog()
                locationReceived = true
            } else if (!locationReceived) {
                showUnavailableDialog()
            }
        }
    }

    /**
     * Receives the requested location updates; their results are not used.
     */
    private class LocationResultCallback : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            super.onLocationResult(locationResult)
        }
    }

    /**
     * Registering at attach, before any view exists, lets permission and activity results posted
     * on the bus reach this fragment; onDetach undoes it.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        registerEventBus()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_store, container, false)
        webView = rootView.findViewById(R.id.wvStore)
        loadingOverlay = rootView.findViewById(R.id.loadingOverlay)
        menuButton = rootView.findViewById(R.id.menuButton)
        progressBar = rootView.findViewById(R.id.logoProgressBar)
        val theme: Theme = ThemeManager.getTheme()
        // Tints the spinner with the theme's primary city colour; SRC_IN keeps the drawable's
        // shape and replaces only its colour.
        progressBar?.indeterminateDrawable?.setColorFilter(
            theme.color_primary_city,
            PorterDuff.Mode.SRC_IN
        )

        menuButton?.setOnClickListener { onMenuClick() }

        // The request must exist before the settings request below, which dereferences it with !!.
        createLocationRequest()
        locationClient = LocationServices.getFusedLocationProviderClient(requireContext())
        settingsClient = LocationServices.getSettingsClient(requireContext())

        val builder = LocationSettingsRequest.Builder()
            .addLocationRequest(locationRequest!!)
        // Marks location as required for the settings check, which affects how the system
        // resolution dialog is presented.
        builder.setAlwaysShow(true)
        settingsRequest = builder.build()

        // One callback instance is shared by start and stop, since removing updates needs the same
        // instance that was registered.
        locationCallback = LocationResultCallback()

        arguments?.let {
            // Keys are read with empty defaults, so a missing key leaves the dialog text blank
            // rather than failing.
            permissionMessage = it.getString("location_permission_store_popup_message", "")
            okText = it.getString("ok", "")
            cancelText = it.getString("cancel", "")
            unavailableMessage = it.getString("location_permission_is_not_available", "")
        }

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // WebView setup waits for onViewCreated so the views found in onCreateView are already in
        // place.
        setupWebView()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        // JavaScript must be on for the page's scripts and for the javascript: URLs that call
        // FuncAuthentication and FuncBackPressed.
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // LOAD_NO_CACHE makes each load fetch from the network instead of using cached
            // responses.
            webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        }
        webView.loadUrl(ServerAddress.page("https://store.example/"))

        // Exposes WebClientBridge to page scripts as storeWebClient; its methods run on a WebView
        // background thread, not the main thread.
        webView.addJavascriptInterface(WebClientBridge(), "storeWebClient")
        webView.canGoBackOrForward(10)
        // The false argument clears only the in-memory cache and keeps files on disk.
        webView.clearCache(false)

        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // The isAdded and activity checks stop a page that finishes after the fragment is
                // detached from opening dialogs or calling requireContext.
                if (isAdded && activity != null && !pageLoaded) {
                    pageLoaded = true
                    if (hasLocationPermissions()) {
                        refreshLocation()
                    } else {
                        showPermissionDialog()
                    }
                }
            }

            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                description?.let { Log.d("Store Fragment: ", it) }
                // Any load error removes the overlay, so it does not stay over the WebView after a
                // failed load.
                hideLoadingOverlay()
            }
        }
    }

    /**
     * Hides the loading overlay.
     */
    private fun hideLoadingOverlay() {
        loadingOverlay?.visibility = View.GONE
    }

    /**
     * Builds the auth script to pass mobile number, data, language and coordinates into the WebView.
     */
    private fun buildAuthScript(
        mobile: String,
        data: String,
        language: String,
        latitude: Double,
        longitude: Double,
        storeType: String
    ): String =
        "javascript:FuncAuthentication('" +
                mobile + "#" +
                data + "#" +
                language + "#" +
                latitude + "#" +
                longitude + "#" +
                storeType + "')"

    /**
     * Set up and build the location request used by FusedLocationProviderClient.
     */
    private fun createLocationRequest() {
        // Builds a high-accuracy request using the 3000 ms and 2000 ms intervals from the
        // companion object.
        locationRequest = LocationRequest().apply {
            interval = DEFAULT_UPDATE_INTERVAL
            fastestInterval = FASTEST_UPDATE_INTERVAL
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        }
    }

    /**
     * Registers the event bus subscription/listener.
     */
    private fun registerEventBus() {
        // The check keeps repeated onAttach calls harmless, since EventBus throws when the same
        // subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Unregisters the event bus subscription/listener.
     */
    private fun unregisterEventBus() {
        // The check lets detach run even if registration never happened, since unregistering an
        // unknown subscriber is not needed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onDetach() {
        super.onDetach()
        unregisterEventBus()
    }

    /**
     * Handles the permission request result delivered through the event bus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRequestPermissionsResult(event: CityEventHandler.PermissionsResultEvent) {
        // Only the first entry of grantResults is read; for the request made in
        // showPermissionDialog that entry is ACCESS_FINE_LOCATION, the first of
        // getLocationPermissions.
        if (event.grantResults.isNotEmpty()) {
            if (event.grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                refreshLocation()
            } else if (event.grantResults[0] == PackageManager.PERMISSION_DENIED) {
                // After a denial, a false result here means the system will not show the prompt
                // again, so the app's settings screen is opened instead.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(
                        requireActivity(),
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ))
                {
                    // User checked "Never ask again". Send them to app settings.
                    try {
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        // The package URI selects this app's own details page in system settings.
                        intent.data = Uri.fromParts("package", requireActivity().packageName, null)
                        startActivity(intent)
                    } catch (_: Exception) {}
                }

                // A denial posts CityListRequestEvent whether or not settings were opened, the
                // same event sent by the menu button and by the page's back and home calls.
                EventBus.getDefault().post(CityEventHandler.CityListRequestEvent());
            }
        }
    }

    /**
     * Stops location updates.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Removes the same callback instance that startLocationUpdates registered.
        stopLocationUpdates()
    }

    override fun hasOwnToolbar(): Boolean {
        return true
    }

    /**
     * Handles the back press event by calling the corresponding javascript function.
     */
    override fun onBackPressed(): Boolean {
        // The back press goes to the page script and is always reported as consumed; the page can
        // call storeWebClient.onBackPressed, which posts CityListRequestEvent.
        webView.loadUrl("javascript:FuncBackPressed()")
        return true
    }

    /**
     * Posts an event on the bus when the menu button is clicked.
     */
    private fun onMenuClick() {
        EventBus.getDefault().post(CityEventHandler.CityListRequestEvent())
    }

    /**
     * Defines the javascript interface bridge for the webview.
     */
    private inner class WebClientBridge {
        @JavascriptInterface
        fun onBackPressed() {
            // Posted from the bridge's background thread; subscribers using ThreadMode.MAIN still
            // receive it on the main thread.
            EventBus.getDefault().post(CityEventHandler.CityListRequestEvent())
        }

        @JavascriptInterface
        fun onHomePressed() {
            EventBus.getDefault().post(CityEventHandler.CityListRequestEvent())
        }

        @JavascriptInterface
        fun isHomePage(isHomePage: Boolean) {
            // Views may only change on the main thread, so visibility updates are posted to the
            // main looper instead of being made on the bridge's thread.
            if (isHomePage) {
                Handler(Looper.getMainLooper()).post { showHomeButton() }
            } else {
                Handler(Looper.getMainLooper()).post { hideHomeButton() }
            }
        }

        private fun showHomeButton() {
            menuButton?.visibility = View.VISIBLE
        }

        private fun hideHomeButton() {
            menuButton?.visibility = View.GONE
        }
    }

    private fun onSettingsResponse(locationSettingResponse: LocationSettingsResponse) {
    }

    /**
     * Location permissions requested at runtime.
     */
    private fun getLocationPermissions(): Array<String> = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )

    /**
     * Check if app has the required location permissions.
     */
    private fun hasLocationPermissions(): Boolean {
        // Below API 23 permissions are granted at install time, so no runtime check is made.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true
        // Both fine and coarse must be granted; either one missing sends the flow to the
        // permission dialog.
        return isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION) &&
                isPermissionGranted(Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    /**
     * Helper for runtime permission grant check.
     */
    private fun isPermissionGranted(permission: String): Boolean =
        ContextCompat.checkSelfPermission(requireContext(), permission) == PackageManager.PERMISSION_GRANTED

    /**
     * Check if device location services are enabled (GPS/Network) based on API level.
     */
    private fun isLocationEnabled(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Starts as off, so a missing setting leaves the mode off and the method returns
            // false.
            var locationMode = Settings.Secure.LOCATION_MODE_OFF
            try {
                locationMode = Settings.Secure.getInt(requireContext().contentResolver, Settings.Secure.LOCATION_MODE)
            } catch (_: Settings.SettingNotFoundException) {
                // Ignore and treat as off
            }
            // Only high accuracy mode counts as enabled; for example LOCATION_MODE_BATTERY_SAVING
            // or LOCATION_MODE_SENSORS_ONLY both return false.
            return locationMode == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY
        } else {
            // Before KitKat there is no location mode setting, so the two providers are checked
            // one by one.
            val locationManager = requireActivity().getSystemService(Context.LOCATION_SERVICE) as LocationManager
            var gpsEnabled = false
            var networkEnabled = false

            try {
                gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
            } catch (e: Exception) {
                ErrorReporter.reportException(e)
            }

            // Both providers must be on; GPS on with network off returns false.
            return gpsEnabled && networkEnabled
        }
    }

    /**
     * Fetches the location when location services are on; otherwise shows the unavailable dialog.
     */
    private fun refreshLocation() {
        // Disabled services lead to the unavailable dialog, whose retry can ask the system to turn
        // settings on.
        if (isLocationEnabled()) {
            fetchLastLocation()
        } else {
            showUnavailableDialog()
        }
    }

    /**
     * Get the user's last known location and load the web store with a location, then request updates.
     */
    @SuppressLint("MissingPermission")
    private fun fetchLastLocation() {
        try {
            // The complete listener runs on success and failure but returns early on failure,
            // leaving the failure listener to show the dialog.
            locationClient?.lastLocation?.addOnCompleteListener { task -> handleLastLocation(task) }?.addOnFailureListener { e -> onLastLocationFailure(e) }
        } catch (_: SecurityException) {
            // Permissions not granted
            showUnavailableDialog()
        }

        // Runs once the lookup has been issued, not when it completes, so updates start while the
        // lookup is pending and are requested again on each retry from handleLastLocation.
        startLocationUpdates()
    }

    /**
     * Loads the web store content providing the account data and location coordinates to the page.
     */
    private fun loadStoreWithLocation(latitude: Double, longitude: Double) {
        // Session values are read at call time and joined with #; with latitude 1.5 and longitude
        // 2.25 the script ends in #1.5#2.25#market').
        val mobile: String = KakManager.getMobile()
        val data: String = KakManager.getSessionValue("DATA")
        val language: String = LanguageManager.getLanguageKey()

        val authenticationScript = buildAuthScript(
            mobile,
            data,
            language,
            latitude,
            longitude,
            "market"
        )
        // Loading a javascript: URL runs the script in the current page instead of navigating away
        // from it.
        webView.loadUrl(authenticationScript)
        // The overlay stays up until the page has received the data, or until a load error hides
        // it.
        hideLoadingOverlay()
    }

    /**
     * Shows the dialog asking for the location permission.
     */
    private fun showPermissionDialog() {
        // isAdded guards childFragmentManager, which throws when the fragment is not attached.
        if (isAdded) {
            // Queued transactions run first so the dialog's isAdded reflects commits still
            // pending, which keeps a second call from adding it twice.
            childFragmentManager.executePendingTransactions()
            if (!locationPermissionDialog.isAdded) {
                locationPermissionDialog.setListener(object : Cancellable {
                    // If permissions were granted meanwhile, the location is refreshed directly;
                    // otherwise the system prompt opens and its outcome returns through
                    // onRequestPermissionsResult on the bus.
                    override fun release() {
                        if (hasLocationPermissions()) {
                            refreshLocation()
                        } else {
                            // Prompt system location permissions
                            ActivityCompat.requestPermissions(
                                requireActivity(),
                                getLocationPermissions(),
                                10
                            )
                        }
                        dismissPermissionDialog()
                    }

                    override fun cancel() {
                        // Cancelling closes the dialog and posts CityListRequestEvent, the same
                        // event a denied permission sends.
                        dismissPermissionDialog()
                        EventBus.getDefault().post(CityEventHandler.CityListRequestEvent())
                    }
                })

                // Texts are set on every show, so the values read from arguments in onCreateView
                // are used.
                locationPermissionDialog.setup(permissionMessage, okText, cancelText)
                val ft: FragmentTransaction = childFragmentManager.beginTransaction()
                ft.add(locationPermissionDialog, "PermissionDialog")
                childFragmentManager.executePendingTransactions()
                // Commit is asynchronous; the executePendingTransactions call at the next show or
                // dismiss brings the dialog's isAdded state up to date.
                ft.commit()
            }
        }
    }

    /**
     * Dismisses the permission popup.
     */
    private fun dismissPermissionDialog() {
        // Uses the same guard and flush as showing, so a dialog whose add is still queued is seen
        // as added and gets dismissed.
        if (isAdded) {
            childFragmentManager.executePendingTransactions()
            if (locationPermissionDialog.isAdded) {
                locationPermissionDialog.dismiss()
            }
        }
    }

    /**
     * Shows the dialog telling that the location is not available.
     */
    private fun showUnavailableDialog() {
        if (isAdded) {
            childFragmentManager.executePendingTransactions()
            if (!locationUnavailableDialog.isAdded) {
                locationUnavailableDialog.setListener(object : RetryListener {
                    // Retry covers three cases: permission and services on refreshes the location;
                    // permission held but services off starts the settings check; no permission
                    // swaps this dialog for the permission dialog.
                    override fun onRetry() {
                        if (hasLocationPermissions()) {
                            if (isLocationEnabled()) {
                                refreshLocation()
                            } else {
                                requestLocationSettings()
                            }
                        } else {
                            dismissUnavailableDialog()
                            showPermissionDialog()
                        }
                    }
                })

                // The dialog takes the OK label and the unavailable message read from arguments.
                locationUnavailableDialog.setup(okText, unavailableMessage)
                val ft: FragmentTransaction = childFragmentManager.beginTransaction()
                ft.add(locationUnavailableDialog, "PermissionDialog")
                childFragmentManager.executePendingTransactions()
                ft.commit()
            }
        }
    }

    /**
     * Dismisses the location unavailable popup.
     */
    private fun dismissUnavailableDialog() {
        if (isAdded) {
            childFragmentManager.executePendingTransactions()
            if (locationUnavailableDialog.isAdded) {
                locationUnavailableDialog.dismiss()
            }
        }
    }

    /**
     * Checks the location settings and asks the user to enable location when needed.
     */
    private fun requestLocationSettings() {
        // Only one settings check runs at a time. The flag is cleared when the check ends without
        // a resolution, or when the resolution result with code 13 comes back through the bus.
        if (settingsCheckPending) return
        settingsCheckPending = true

        // settingsRequest is built in onCreateView, so this must not run before it.
        settingsClient?.checkLocationSettings(settingsRequest!!)
            ?.addOnSuccessListener { locationSettingsResponse ->
                settingsCheckPending = false
                onSettingsResponse(locationSettingsResponse)
            }
            ?.addOnFailureListener { exception ->
                handleSettingsFailure(exception)
            }
    }

    /**
     * Prompts user to resolve location settings when a resolution is required.
     */
    private fun handleSettingsFailure(exception: Exception) {
        // Only RESOLUTION_REQUIRED keeps settingsCheckPending set, because its outcome arrives
        // later through onActivityResult; any other status, for example
        // SETTINGS_CHANGE_UNAVAILABLE, clears it so a later retry can check again.
        when ((exception as ApiException).statusCode) {
            LocationSettingsStatusCodes.RESOLUTION_REQUIRED -> try {
                // Show system dialog to allow a one-tap enable.
                val resolvable = exception as ResolvableApiException
                // The system dialog is started from the activity, whose result is forwarded as an
                // ActivityResultEvent on the bus.
                resolvable.startResolutionForResult(requireActivity(), 13)
            } catch (e: IntentSender.SendIntentException) {
                // If the resolution cannot start, no result will come back, so the flag is cleared
                // here.
                settingsCheckPending = false
                e.printStackTrace()
            }
            else -> settingsCheckPending = false
        }
    }

    /**
     * Start continuous location updates.
     */
    @SuppressLint("MissingPermission")
    private fun startLocationUpdates() {
        try {
            // Updates arrive on the calling thread's looper, and every caller here runs on the
            // main thread: UI callbacks, MAIN bus handlers and task listeners.
            locationClient?.requestLocationUpdates(
                locationRequest!!,
                locationCallback!!,
                Looper.myLooper()
            )
        } catch (_: SecurityException) {
            Log.d("here", "here")
        }
    }

    /**
     * Stop location updates.
     */
    private fun stopLocationUpdates() {
        try {
            // Needs the same callback instance passed to requestLocationUpdates; locationCallback
            // is only assigned in onCreateView.
            locationClient?.removeLocationUpdates(locationCallback!!)
        } catch (_: SecurityException) {
            // Ignore
        }
    }

    /**
     * Handle activity results from location settings resolution.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onActivityResult(event: CityEventHandler.ActivityResultEvent) {
        // 13 is the request code passed to startResolutionForResult in handleSettingsFailure; the
        // two must stay equal. Once a resolution has started, settingsCheckPending stays set until
        // this result arrives, so requestLocationSettings does nothing meanwhile.
        if (event.requestCode == 13) {
            settingsCheckPending = false
            // RESULT_OK means location was turned on, so the unavailable dialog closes and the
            // lookup runs again.
            if (event.resultCode == Activity.RESULT_OK) {
                dismissUnavailableDialog()
                refreshLocation()
            } else {
                // User denied enabling, keep showing the unavailable dialog
                showUnavailableDialog()
            }
        }
    }
}
