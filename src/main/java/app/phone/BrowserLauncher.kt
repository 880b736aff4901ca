/*
 * Opens a URL with an ACTION_VIEW intent, adding a scheme first when needed.
 */
package app.phone

import android.content.Context
import android.content.Intent
import android.net.Uri

object BrowserLauncher {
    fun openUrl(context: Context, url: String) {
        try {

            val formattedUrl = if (!url.startsWith("https://") && !url.startsWith("http://")) "http://$url" else url
            val intent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse(formattedUrl)
            }
            // Any exception from starting the activity, such as no app to handle it, is swallowed
            // silently.
            context.startActivity(intent)
        } catch (_: Exception) {

        }

    }

}
