/*
 * Stores and reads session values by key through SecurePreferences.
 */
package app.repository2

import prefs.SecurePreferences
import repository2.SessionStore

class PreferencesStore(private val prefsManager: SecurePreferences): SessionStore {
    override fun saveCredentials(key: String, value: String?) {
        prefsManager.putValue(key, value)
    }

    override fun readToken(key: String): String {
        // A missing value comes back as an empty string rather than null.
        return prefsManager.getValue(key).orEmpty()
    }
}
