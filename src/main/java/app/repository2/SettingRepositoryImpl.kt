/*
 * Reads and writes the Setting through SettingStore, mapping with toSetting on read and a
 * hand-built SettingEntity on write.
 */
package app.repository2

import app.mapper7.toSetting
import app.settings.SettingStore
import co.garriren.city.transportation.data.entity.SettingEntity
import co.garriren.city.transportation.domain.model.Setting
import repository2.SettingsStore

class SettingRepositoryImpl(
    private val dataSource: SettingStore
) : SettingsStore {
    /**
     * Returns null without calling the mapper when the store has no setting.
     */
    override fun getSetting(): Setting? = dataSource.getSetting()?.toSetting()
    /**
     * Positional constructor: id, isOffCall, userData, lang.
     */
    override fun saveSetting(setting: Setting) =
        dataSource.saveSetting(SettingEntity(setting.id, setting.isOffCall, setting.userData, setting.lang))
}
