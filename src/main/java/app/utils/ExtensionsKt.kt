/*
 * Shared top-level helpers for text formatting, device and process queries, date parsing,
 * coroutine launching, wake and keyguard handling, and a point-in-polygon test on `GeoPoint`
 * lists. Most functions are stateless. The exception is `callback`, one global `Lifecycle.State?`
 * that is read and written through `getCallback`/`setCallback` and cleared by `notifyCityReset`
 * after it posts its event. `isPointInPolygon` relies on `rayIntersectsSegment` for each edge.
 */
package app.utils

import android.app.Activity
import android.app.ActivityManager
import android.app.KeyguardManager
import android.content.ComponentName
import android.content.ContentResolver
import android.content.Context
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import android.text.TextUtils
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.provider3.RequestsManager
import app.resource.StringIds
import co.garriren.city.transportation.presentation.base.model.RequestModel
import co.garriren.core.kumap.geometry.GeoPoint
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.events.city.CityEventHandler
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Empty input comes back unchanged. Otherwise the first letter after each whitespace run is
 * upper-cased and the other characters are copied as they are. Non-letters do not use up the flag,
 * so "3rd st" becomes "3Rd St".
 */
fun capitalizeWords(string: String): String {
    if (TextUtils.isEmpty(string)) {
        return string
    }
    val charArray = string.toCharArray()
    var capitalizeNext = true
    var i = 0
    val builder = StringBuilder()
    while (i < charArray.size) {
        if (capitalizeNext && Character.isLetter(charArray[i])) {
            charArray[i] = Character.toUpperCase(charArray[i])
            capitalizeNext = false
        } else if (Character.isWhitespace(charArray[i])) {
            capitalizeNext = true
        }
        builder.append(charArray[i])
        i++
    }
    return builder.toString()
}

/**
 * Values under 10 get a leading zero, so 7 gives "07" and 12 gives "12".
 */
fun padTwoDigits(number: Int): String =
    if (number < 10) {
        "0$number"
    } else {
        number.toString()
    }

fun getCallback(): Lifecycle.State? = callback

/**
 * Builds "maker:model:sdk:androidId". If the model already contains the manufacturer
 * (case-sensitive), the maker is dropped. For example, maker "abc" with model "abc 5" on SDK 33
 * gives "Abc 5:33:<id>", while maker "abc" with model "z9" gives "Abc:z9:33:<id>".
 */
fun getDeviceId(context: Context): String {
    val str: String
    val manufacturer = Build.MANUFACTURER
    val model = Build.MODEL
    val sdk = Build.VERSION.SDK_INT
    val androidId =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    str =
        if (model.contains(manufacturer)) {
            capitalizeWords(model) + ":" + sdk + ":" + androidId
        } else {
            capitalizeWords(manufacturer) + ":" + model + ":" + sdk + ":" + androidId
        }
    return str
}

fun getResourceUri(context: Context): Uri {
    val str = context.packageName
    return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + str + "/" + StringIds.resourceId)
}

/**
 * A linear scan by id over `RequestsManager.getRequests()`. It returns true only when no stored
 * request has the same id.
 */
fun isNewRequest(requestModel: RequestModel): Boolean {
    for (dataModel in RequestsManager.getRequests()) {
        if (dataModel.id == requestModel.id) {
            return false
        }
    }
    return true
}

/**
 * The coroutine runs in `viewModelScope` on the given dispatcher, so it is cancelled when the
 * `ViewModel` is cleared.
 */
fun ViewModel.launchInScope(
    coroutineContext: CoroutineDispatcher,
    body: suspend () -> Unit,
) {
    viewModelScope.launch(coroutineContext) {
        body()
    }
}

/**
 * A plain-function form of the extension above, exposed to Java under its own JVM name.
 */
@JvmName("launchInScopeOf")
fun launchInScope(
    viewModel: ViewModel,
    coroutineContext: CoroutineDispatcher,
    body: suspend () -> Unit,
) = viewModel.launchInScope(coroutineContext, body)

/**
 * Masks out the size bits of `screenLayout`. Both "large" and "xlarge" layouts therefore count as
 * a tablet.
 */
fun isTablet(context: Context): Boolean =
    (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE

fun isServiceRunning(
    context: Context,
    serviceClass: Class<*>,
): Boolean {
    // If no `ActivityManager` is available, the function reports that the service is not running.
    val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager? ?: return false
    for (runningServiceInfo in activityManager.getRunningServices(Integer.MAX_VALUE)) {
        val componentName: ComponentName = runningServiceInfo.service
        if (serviceClass.name == componentName.className) {
            return true
        }
    }
    return false
}

/**
 * Every task is checked, not only the top one. The result is true if any task's base activity
 * belongs to this package, compared ignoring case. A null base activity never matches.
 */
fun isAppInForeground(context: Context): Boolean {
    val runningTaskInfo =
        (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getRunningTasks(
            Integer.MAX_VALUE,
        )
    var equalsIgnoreCase: Boolean
    for (i in runningTaskInfo.indices) {
        val packageName = context.packageName
        val str = runningTaskInfo[i].baseActivity?.packageName
        equalsIgnoreCase = packageName.equals(str, ignoreCase = true)
        if (equalsIgnoreCase) {
            return true
        }
    }
    return false
}

/**
 * The pattern has no zone field, so the text is read in the default time zone. Integer division
 * drops the milliseconds. Text that does not match throws `ParseException`.
 */
@Throws(ParseException::class)
fun parseIsoSeconds(isoDate: String): Long {
    val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH)
    val parse = dateFormat.parse(isoDate)
    return parse!!.time / 1000
}

/**
 * Returns local midnight of the given day in milliseconds, or -1 after printing the trace when the
 * text cannot be parsed.
 */
fun parseDateMillis(string: String): Long {
    val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    var date: Date? = null
    try {
        date = simpleDateFormat.parse(string)
    } catch (exception: ParseException) {
        exception.printStackTrace()
    }
    return date?.time ?: -1
}

fun setCallback(k: Lifecycle.State?) {
    callback = k
}

/**
 * A single global value shared by `getCallback`, `setCallback` and `notifyCityReset`.
 */
@JvmField
var callback: Lifecycle.State? = null

/**
 * Posts the city-list request on the default `EventBus`, then resets `callback` to null.
 */
fun notifyCityReset() {
    EventBus.getDefault().post(CityEventHandler.CityListRequestEvent())
    callback = null
}

fun wakeUpScreen(context: Context) {
    // The cast requires an `Activity`; any other `Context` throws `ClassCastException`.
    val activity = context as Activity
    val window = activity.window
    window.addFlags(524288)
    window.addFlags(128)
    window.addFlags(2097152)
    window.addFlags(4194304)
    // The wake lock is tagged with the activity's local class name and given a 10-minute timeout.
    val newWakeLock = (context.getSystemService(Context.POWER_SERVICE) as PowerManager).newWakeLock(
        PowerManager.ACQUIRE_CAUSES_WAKEUP or
            PowerManager.SCREEN_DIM_WAKE_LOCK,
        activity.localClassName,
    )
    newWakeLock.acquire(10 * 60 * 1000L /*10 minutes*/)
    newWakeLock.apply {
        if (isHeld) {
            release()
        }
    }
    val keyguardManager = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
    // The keyguard is disabled only while it is currently locked.
    if (keyguardManager.isKeyguardLocked) {
        keyguardManager.newKeyguardLock(activity.localClassName).disableKeyguard()
    }
}

/**
 * Creates two wake locks, each timing out after 10 seconds. Any exception is swallowed, so a
 * failure leaves no trace.
 */
fun acquireWakeLock(context: Context) {
    try {
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        val wakeLock = powerManager.newWakeLock(
            268435584,
            context.getPackageName(),
        )
        wakeLock.acquire(10000L)
        val newWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, context.packageName)
        newWakeLock.acquire(10000L)
    } catch (ignored: Exception) {
    }
}

// Ray casting: the point is inside when an odd number of edges is crossed.
fun isPointInPolygon(
    currentLocation: GeoPoint,
    vertices: List<GeoPoint>,
): Boolean {
    // Edges are taken only between consecutive entries and no last-to-first edge is added. The
    // ring is closed only when the list repeats its first vertex at the end.
    if (vertices.isEmpty()) return false
    var count = 0
    val size = vertices.size - 1
    for (i in 0 until size) {
        if (rayIntersectsSegment(currentLocation, vertices[i], vertices[i + 1])) count += 1
    }
    return count % 2 == 1
}

/**
 * Latitude acts as y and longitude as x, and the ray runs toward increasing longitude.
 */
fun rayIntersectsSegment(
    currentLocation: GeoPoint,
    y: GeoPoint,
    y1: GeoPoint,
): Boolean {
    // An edge lying wholly above, wholly below, or wholly west of the point cannot cross the ray.
    if (y.latitude > currentLocation.latitude && y1.latitude > currentLocation.latitude) return false
    if (y.latitude < currentLocation.latitude && y1.latitude < currentLocation.latitude) return false
    if (y.longitude < currentLocation.longitude && y1.longitude < currentLocation.longitude) return false
    // Finds the edge line's longitude at the point's latitude. For the edge (0,0)-(2,2) and a
    // point at latitude 1, xi=1.
    val xi = y.longitude + (currentLocation.latitude - y.latitude) * (y1.longitude - y.longitude) / (y1.latitude - y.latitude)

    // Only a crossing strictly east of the point counts. With `xi=1`, a point at longitude 1.5
    // gives false.
    return xi > currentLocation.longitude
}
