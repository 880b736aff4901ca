package support

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.Toast
import co.garriren.city.presentation.base.res.Strings
import java.io.File

/** Small helpers of the shell's screens: picked files, enabled state, the unknown-error toast. */
object CommonUtils {

    /** The first path of a picker result, "" when there is none. */
    @JvmStatic
    fun getFirstFilePath(files: List<String>?): String = files?.firstOrNull() ?: ""

    /**
     * A file path for a picked image: the path itself for a file Uri, else a copy of the content in
     * the app's cache; null when it can't be read or nothing was picked.
     */
    @JvmStatic
    fun getPathFromUri(uri: Uri?, activity: Activity): String? {
        uri ?: return null
        if (uri.scheme == null || uri.scheme == ContentResolver.SCHEME_FILE) return uri.path?.takeIf { it.isNotEmpty() }
        return try {
            val dir = File(activity.cacheDir, "picked").apply { mkdirs() }
            val file = File(dir, "picked_" + System.currentTimeMillis() + ".jpg")
            activity.contentResolver.openInputStream(uri)?.use { input ->
                file.outputStream().use { input.copyTo(it) }
            } ?: return null
            file.absolutePath
        } catch (e: Exception) {
            null
        }
    }

    @JvmStatic
    fun isNotEmpty(text: String?): Boolean = !text.isNullOrEmpty()

    /** Enables or disables a view, shown dimmed while disabled. */
    @JvmStatic
    fun setEnabledWithAlpha(view: View, enabled: Boolean) {
        view.isEnabled = enabled
        view.alpha = if (enabled) 1f else 0.5f
    }

    @JvmStatic
    fun showUnknownErrorToast(context: Context) {
        Toast.makeText(context, Strings.unknown_error, Toast.LENGTH_LONG).show()
    }
}
