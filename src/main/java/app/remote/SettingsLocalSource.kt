/*
 * Per-user settings store that saves a string value under a key with an isJson flag and reads it
 * back, with null when it is absent; it also looks up a Config by key.
 */
package app.remote

import co.garriren.city.wallet.domain.model.Config
import co.garriren.city.wallet.domain.model.tables.SettingsTable

interface SettingsLocalSource {
     fun saveSettings(userAccountId: String, key: String, value: String, isJson: Boolean)
     fun getSettings(userAccountId: String?, key: String): SettingsTable?
     fun getConfigByKey(key: String?): Config
}
