/*
 * Gathers small extension helpers for Android screens and data handling. Result values and
 * exceptions are turned into callbacks and Failure objects, network and resource checks read
 * system services, and strings, JSON and dp values are converted. The functions hold no shared
 * state and can be called in any order; dpToPxOf only reorders the arguments for dpToPx.
 */
package app.factory3

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.ConnectivityManager
import android.net.NetworkCapabilities.TRANSPORT_CELLULAR
import android.net.NetworkCapabilities.TRANSPORT_ETHERNET
import android.net.NetworkCapabilities.TRANSPORT_WIFI
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Base64
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import retrofit2.HttpException
import result2.OperationResult
import result2.Result
import java.io.IOException
import kotlin.math.ceil

/**
 *this extension function is used to convert base64 to String
 **/
fun String.decodeBase64(): String {
    // Decodes with Base64.DEFAULT and builds the text with the platform default charset; malformed
    // input makes Base64.decode throw IllegalArgumentException.
    return String(Base64.decode(this, Base64.DEFAULT))
}

fun <T> Result<T>.handleResult(
    onPending: () -> Unit,
    onSuccess: (data: T, ocResult: OperationResult?) -> Unit,
    onFailure: (code: String?, message: String?) -> Unit,
    onComplete: () -> Unit
) {
    // Exactly one callback runs per call; onComplete is reached only for Result variants other
    // than Success, Loading and Failure.
    when (this) {
        is Result.Success -> {
            // requestForNext is handed to onSuccess as its second argument.
            onSuccess(this.data, this.requestForNext)
        }
        is Result.Loading -> {
            onPending()
        }
        is Result.Failure -> {
            onFailure(this.code, this.message)
        }
        else -> {
            onComplete()
        }
    }
}

fun Resources.getStatusBarHeight(): Int {
    var result = 0
    // Looks up the framework's status_bar_height dimension by name; an id of 0 means it was not
    // found and the height stays 0.
    val resourceId = getIdentifier("status_bar_height", "dimen", "android")
    if (resourceId > 0) {
        result = getDimensionPixelSize(resourceId)
    }
    return result
}

/** convert an exception to a [Result.Failure]
 **/
fun Exception.toErrorResult(): Result.Failure {
    return try {
        when {
            (this as? HttpException)?.message() == "no_internet" -> Result.Failure(
                message = NoInternetException().message
            )
            // An IOException maps to code "9080" with an empty message.
            this is IOException -> Result.Failure("9080", "")
            this is NullPointerException -> Result.Failure(message = "has error")
            else -> Result.Failure(message = this.message)
        }
    } catch (e: Exception) {
        // Any exception thrown while building the failure, such as from reading
        // NoInternetException's message, falls back to a generic message.
        Result.Failure(message = "has error")
    }
}

fun Context.isNetworkAvailable(): Boolean {
    val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // API 23 and newer read the capabilities of the active network, and older versions use the
    // NetworkInfo type; both accept only Wi-Fi, cellular or Ethernet.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        // No active network returns false at once.
        val network = cm.activeNetwork ?: return false
        val networkCapabilities = cm.getNetworkCapabilities(network)
        return when {
            networkCapabilities == null -> false
            networkCapabilities.hasTransport(TRANSPORT_WIFI) -> true
            networkCapabilities.hasTransport(TRANSPORT_CELLULAR) -> true
            networkCapabilities.hasTransport(TRANSPORT_ETHERNET) -> true
            else -> false
        }
    } else
        return cm.activeNetworkInfo?.let {
            when(it.type) {
                ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_ETHERNET -> true
                else -> false
            }
        } ?: false
}

fun String.isLongLength(): Boolean {
    // Counts UTF-16 chars, so 16 or more counts as long, e.g. a 16-char number returns true and a
    // 15-char one false.
    return length.toInt() > 15
}

fun String.isMediumLength(): Boolean {
    // 10 or more chars counts as medium, so any long string is also medium.
    return length.toInt() > 9
}

fun ViewModel.launch(coroutineContext: CoroutineDispatcher, body: suspend () -> Unit) {
    // The coroutine runs on the given dispatcher and is cancelled when the ViewModel is cleared.
    viewModelScope.launch(coroutineContext) { body() }
}

/**
 observe [liveData] with the fragment's view lifecycle owner
 **/
fun <T, L : LiveData<T>> Fragment.observeLiveData(liveData: L, body: (T) -> Unit) {
    // Uses viewLifecycleOwner, so this must be called once the fragment's view exists; observation
    // stops when that view is destroyed.
    liveData.observe(this.viewLifecycleOwner, { body(it) })
}

fun Context.openAppSettings() {
    Intent().apply {
        action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        // The package URI points the settings screen at this app's own details page.
        data = Uri.fromParts("package", packageName, null)
        startActivity(this)
    }
}

fun Any?.toMap(): MutableMap<String, Any> {
    // The receiver's toString() must be a JSON object; Gson maps JSON numbers to Double when the
    // value type is Any.
    return GsonBuilder().create().fromJson(
        this.toString(),
        object : TypeToken<HashMap<String, Any>>() {
        }.type
    )
}

fun dpToPxOf(dp: Float, context: Context): Float {
    return dpToPx(context, dp)
}

fun dpToPx(context: Context, dp: Float): Float {
    // Zero short-circuits; other values are multiplied by density and rounded up, e.g. 10dp at
    // density 2.75 gives 27.5, then 28.0.
    if (dp == 0F) return 0F
    return ceil(context.resources.displayMetrics.density * dp)
}

