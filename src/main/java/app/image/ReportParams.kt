/*
 * Builds a JSON string of report fields about the device and app: language key, fixed source and
 * stage tags, the app version name and the Android SDK level.
 */
package app.image

import android.content.Context
import android.os.Build
import app.locale.LanguageManager
import com.google.gson.Gson

class ReportParams {
    companion object ParamBuilder{
        fun getAppVersion(context: Context?): String {
            // A null context yields an empty version, so app_version is sent as an empty string.
            if (context == null) {
                return ""
            }
            val manager = context.packageManager
            val info = manager.getPackageInfo(context.packageName, 0)
            val version = info.versionName
            return version
        }

        fun buildParams(context: Context?): String {
            val params = HashMap<String, String>()
            params.put("lang", LanguageManager.getLanguageKey())
            params.put("from", "city")
            params.put("app_version", getAppVersion(context))
            params.put("os", "Android")
            params.put("release_stage", "pro")
            // SDK level sent as text, for example "33".
            params.put("os_version", Build.VERSION.SDK_INT.toString())
            return Gson().toJson(params).toString()
        }
    }

}
