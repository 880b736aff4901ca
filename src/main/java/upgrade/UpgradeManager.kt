package upgrade

import android.app.Activity
import upgradecallback.UpgradeListener

/**
 * Upgrade of an install whose stored app version is 1 to 86 (SplashActivity). This app keeps no
 * store of those versions, so there is no data to move: the upgrade succeeds on the activity's
 * main thread, and the caller stores the current version.
 */
class UpgradeManager private constructor() {

    fun start(listener: UpgradeListener, activity: Activity) {
        activity.runOnUiThread { listener.onSuccess() }
    }

    companion object {
        private val instance = UpgradeManager()

        @JvmStatic
        fun getInstance(): UpgradeManager = instance
    }
}
