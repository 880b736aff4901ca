/*
 * Holds two stateless Android helpers: one hides the soft keyboard for an activity's focused view,
 * and one reads the app's version name.
 */
package app.phone

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.FragmentActivity

object AppUtils {
    fun hideKeyboard(activity: Activity?) {
        // Any exception is swallowed, including a failed cast when the activity is not a
        // FragmentActivity. A null activity or no focused view also makes the call do nothing.
        try {
            activity?.let { activity ->
                val view = (activity as FragmentActivity).currentFocus ?: return
                val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view.windowToken, 0)
            }
        } catch (_: Exception) {
        }
    }

    fun getVersionName(context: Context): String {
        val packageManager = context.packageManager
        val packageInfo = packageManager.getPackageInfo(context.packageName, 0)
        return packageInfo.versionName
    }
}
