/*
 * Saves a settings entity and reads one back by wallet id and key, which may return null.
 */
package app.wallet.dao

import co.garriren.city.wallet.data.entity.tables.SettingsTableEntity

interface SettingsDao {
     fun saveSettings(settingsTableEntity: SettingsTableEntity)
     fun getSettings(walletId: String, key: String): SettingsTableEntity?
}
