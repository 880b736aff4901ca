/*
 * Wraps SharedPreferences for string reads and writes, reusing the one editor created at
 * construction. It rejects one reserved key in both directions by throwing.
 */
package prefs

import android.content.SharedPreferences

class SecurePreferences(preferences: SharedPreferences) {
    private val preferences: SharedPreferences
    private val editor: SharedPreferences.Editor

    fun getValue(key: String): String? {
        return when (key) {
            "HgbDZ4jfJctUdr" -> {
                throw Exception("Use ApiManager to get ApiKey instead")
            }

            else -> {
                // A missing key yields an empty string rather than null.
                preferences.getString(key, "")
            }
        }
    }

    fun putValue(key: String, value: String?) {
        when (key) {
            "HgbDZ4jfJctUdr" -> {
                throw Exception("Use ApiManager to get ApiKey instead")
            }

            else -> {
                // apply writes asynchronously and reports no failure to the caller.
                editor.putString(key, value).apply()
            }
        }
    }

    init {
        this.preferences = preferences
        editor = preferences.edit()
    }

    companion object
}
