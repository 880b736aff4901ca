/*
 * Abstracts reading and saving the stored SettingEntity, where reading may give null.
 */
package app.settings

import co.garriren.city.transportation.data.entity.SettingEntity

interface SettingStore {
    fun getSetting(): SettingEntity?
    fun saveSetting(settingEntity: SettingEntity)
}
