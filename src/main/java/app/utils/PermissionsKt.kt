/*
 * Builds the location permission sets for each API level and checks them one by one. It also
 * checks battery-optimization exemption and issues permission requests from fragments.
 * `hasAllLocationAccess` combines foreground and background location, the battery check and two
 * extra permission checks into one answer. All granted-checks go through `isPermissionGranted`.
 * Both request functions use request code 13, so results arrive under that code.
 */
package app.utils

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.device.ErrorReporter
import app.provider3.XiaomiPermissions

/**
 * Above API 28 the set also includes background location.
 */
fun getLocationPermissions(): Array<String> =
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
        arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
    } else {
        arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

fun getBasicLocationPermissions(): Array<String> = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

// True only when neither permission is granted.
fun Context.isFineAndCoarseGranted(): Boolean =
    ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
        ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED

/**
 * Same result as `hasLocationPermission(context, false)`.
 */
fun hasLocationPermissions(context: Context): Boolean =
    isPermissionGranted(context, Manifest.permission.ACCESS_FINE_LOCATION) && isPermissionGranted(context, Manifest.permission.ACCESS_COARSE_LOCATION)

/**
 * Any exception during the checks is reported and turns the result into false. The two extra
 * checks run only when `isSupported()` is true and the SDK is at least 19.
 */
fun hasAllLocationAccess(context: Context): Boolean {
    var allPermissionsGranted: Boolean
    try {
        allPermissionsGranted = hasLocationPermission(context, true)
        allPermissionsGranted = allPermissionsGranted and isIgnoringBatteryOptimizations(context)
        if (XiaomiPermissions.isSupported() && Build.VERSION.SDK_INT >= 19) {
            allPermissionsGranted = allPermissionsGranted and XiaomiPermissions.isGranted(context, XiaomiPermissions.primaryPermission())
            allPermissionsGranted = allPermissionsGranted and XiaomiPermissions.isGranted(context, XiaomiPermissions.secondaryPermission())
        }
    } catch (e: Exception) {
        ErrorReporter.reportException(e)
        allPermissionsGranted = false
    }
    return allPermissionsGranted
}

/**
 * The check counts as passed below API 23, for the one manufacturer named here, and when no
 * activity can handle the request-ignore intent. A failing power-manager query yields false.
 */
fun isIgnoringBatteryOptimizations(context: Context): Boolean =
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Build.MANUFACTURER.equals("huawei", ignoreCase = true)) {
        true
    } else {
        val powerManager: PowerManager
        val packageManager = context.packageManager
        val intent = Intent()
        intent.action = Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
        intent.data = Uri.parse("package:${context.packageName}")
        if (intent.resolveActivity(packageManager) == null) {
            true
        } else {
            try {
                val packageName = context.packageName
                powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
                powerManager.isIgnoringBatteryOptimizations(packageName)
            } catch (e: Exception) {
                ErrorReporter.reportException(e)
                false
            }
        }
    }

/**
 * Needs both fine and coarse location. On API 29 and above, when `checkBackgroundLocation` is set,
 * background location is also required.
 */
fun hasLocationPermission(
    context: Context,
    checkBackgroundLocation: Boolean,
): Boolean {
    var hasPermission = false
    if (isPermissionGranted(context, Manifest.permission.ACCESS_FINE_LOCATION) && isPermissionGranted(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
        hasPermission = true
    }
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P && checkBackgroundLocation) {
        hasPermission = hasPermission and isPermissionGranted(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
    }
    return hasPermission
}

fun isLocationEnabled(context: Context): Boolean {
    // Returns true only in high-accuracy mode. A missing setting is read as 0, which fails.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        val locationMode: Int =
            try {
                Settings.Secure.getInt(context.contentResolver, Settings.Secure.LOCATION_MODE)
            } catch (e: Settings.SettingNotFoundException) {
                0
            }

        return locationMode == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY
    } else {
        // Before KitKat, both the GPS and network providers must be enabled. An error leaves both
        // flags false.
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        var gpsEnabled = false
        var networkEnabled = false

        try {
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        } catch (e: Exception) {
            ErrorReporter.reportException(e)
        }
        return gpsEnabled && networkEnabled
    }
}

fun isPermissionGranted(
    context: Context,
    permission: String,
): Boolean = ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

/**
 * Does nothing when the fragment has no activity.
 */
fun Fragment.requestLocationPermissions() {
    val activity = activity
    if (activity != null) {
        ActivityCompat.requestPermissions(activity, getLocationPermissions(), 13)
    }
}

/**
 * `requireActivity` throws `IllegalStateException` if the fragment is not attached, unlike the
 * request function above.
 */
fun Fragment.requestBasicLocationPermissions() = ActivityCompat.requestPermissions(requireActivity(), getBasicLocationPermissions(), 13)
