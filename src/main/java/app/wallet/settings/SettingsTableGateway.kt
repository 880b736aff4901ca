/*
 * Defines storage operations for settings rows, each identified by a group and a key.
 */
package app.wallet.settings

import co.garriren.city.wallet.data.entity.tables.SettingsTableEntity

interface SettingsTableGateway {
    fun saveSetting(settingsTableEntity: SettingsTableEntity)

    fun getSetting(settingGroup: String?, key: String): SettingsTableEntity?

}
