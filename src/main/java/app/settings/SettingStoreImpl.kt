/*
 * Implements SettingStore on the transportation database, fetching the setting DAO on each call
 * and forwarding to it.
 */
package app.settings

import co.garriren.city.transportation.data.entity.SettingEntity
import co.garriren.city.transportation.data.local.db.TransportationDatabase

class SettingStoreImpl (private val database: TransportationDatabase): SettingStore {

    /**
     * Passes on the DAO's result unchanged, including null.
     */
    override fun getSetting(): SettingEntity? {
        return database.settingDao().getSetting()
    }

    override fun saveSetting(settingEntity: SettingEntity) {
        database.settingDao().saveSetting(settingEntity)
    }
}
