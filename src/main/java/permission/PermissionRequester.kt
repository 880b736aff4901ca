/*
 * The builder collects the permissions and three callbacks. request() calls granted at once when
 * every permission is already held. Otherwise it registers a one-shot launcher on the activity's
 * result registry, opens the system dialog and routes the result to one callback.
 */
package permission

import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

/**
 * Asks for runtime permissions and answers through one of three callbacks: all granted, denied,
 * or denied for good (the system no longer shows its dialog, only app settings can grant).
 */
class PermissionRequester private constructor(private val activity: FragmentActivity) {

    private var permissions: Array<out String> = emptyArray()
    private var granted: () -> Unit = {}
    private var denied: () -> Unit = {}
    private var permanentlyDenied: () -> Unit = {}

    fun permissions(vararg permissions: String) = apply { this.permissions = permissions }

    fun onGranted(callback: () -> Unit) = apply { granted = callback }

    fun onDenied(callback: () -> Unit) = apply { denied = callback }

    fun onPermanentlyDenied(callback: () -> Unit) = apply { permanentlyDenied = callback }

    fun request() {
        // With no permissions set, all() holds on the empty array, so granted runs without a
        // dialog.
        if (permissions.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }) {
            granted()
            return
        }
        // lateinit lets the result lambda refer to the launcher it is passed to, so it can
        // unregister itself after its first result.
        lateinit var launcher: ActivityResultLauncher<Array<String>>
        launcher = activity.activityResultRegistry.register(
            "permission-request-" + next++, ActivityResultContracts.RequestMultiplePermissions()
        ) { result ->
            launcher.unregister()
            // Checked in order: all granted; else any permission refused with no rationale left
            // counts as permanent; an empty result falls to denied.
            when {
                result.isNotEmpty() && result.values.all { it } -> granted()
                permissions.any { result[it] == false && !ActivityCompat.shouldShowRequestPermissionRationale(activity, it) } -> permanentlyDenied()
                else -> denied()
            }
        }
        launcher.launch(arrayOf(*permissions))
    }

    companion object {
        /**
         * Shared by all instances, so each registration key differs.
         */
        private var next = 0

        @JvmStatic
        fun from(activity: FragmentActivity) = PermissionRequester(activity)
    }
}
