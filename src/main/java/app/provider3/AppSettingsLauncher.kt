package app.provider3

import android.content.Context
import android.content.Intent
import android.provider.Settings

/** Opens the system's settings pages for what the app needs turned on. */
class AppSettingsLauncher(private val context: Context) {

    /** Opens the location (GPS) settings page; [onOpened] runs once it was started. */
    fun enableLocation(onOpened: Runnable?) {
        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        onOpened?.run()
    }
}
