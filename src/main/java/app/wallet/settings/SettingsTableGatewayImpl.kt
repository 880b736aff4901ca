/*
 * Implements settings storage through the database's settings DAO. Each call fetches the DAO and
 * delegates to it directly, without caching.
 */
package app.wallet.settings

import co.garriren.city.wallet.data.db.WalletModuleDatabase
import co.garriren.city.wallet.data.entity.tables.SettingsTableEntity

class SettingsTableGatewayImpl(private val database: WalletModuleDatabase) : SettingsTableGateway {
    override fun saveSetting(settingsTableEntity: SettingsTableEntity) {
        database.settingsDao().saveSettings(settingsTableEntity)
    }
    override fun getSetting(settingGroup: String?, key: String): SettingsTableEntity? {
        // A null settingGroup throws NullPointerException here, even though the interface accepts
        // null.
        return database.settingsDao().getSettings(settingGroup!!,key)
    }



}
