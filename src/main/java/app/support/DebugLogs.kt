/*
 * Sends each debug message to two sinks, logcat under one tag and a Sentry breadcrumb, so crash
 * reports carry the trail of messages before them. The nested Logger adds a level to both sinks
 * and sets the reported user.
 */
package app.support

import android.util.Log
import io.sentry.Breadcrumb
import io.sentry.Sentry
import io.sentry.SentryLevel
import io.sentry.protocol.User

/** Debug logging: logcat, plus breadcrumbs and the user name for the crash reporter (Sentry). */
object DebugLogs {
    private const val TAG = "DebugLogs"

    @JvmField
    val logger = Logger()

    @JvmStatic
    fun log(message: String?) {
        // A null message is written as the text "null" to both sinks, so the call never fails on
        // it.
        Log.d(TAG, message ?: "null")
        Sentry.addBreadcrumb(message ?: "null")
    }

    class Logger {
        fun logInfo(message: String?) = add(message, SentryLevel.INFO, Log.INFO)

        fun logWarning(message: String?) = add(message, SentryLevel.WARNING, Log.WARN)

        fun logError(message: String?) = add(message, SentryLevel.ERROR, Log.ERROR)

        fun setUserName(name: String?) {
            // This replaces the whole Sentry user with a fresh one holding only this username.
            Sentry.setUser(User().apply { username = name })
        }

        private fun add(message: String?, level: SentryLevel, priority: Int) {
            // The logcat priority and the breadcrumb level are passed as a matching pair by each
            // public method.
            Log.println(priority, TAG, message ?: "null")
            Sentry.addBreadcrumb(Breadcrumb(message ?: "null").apply { this.level = level })
        }
    }
}
