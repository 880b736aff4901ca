/*
 * Declares reading settings, which may be absent, and storing them.
 */
package app.database2

import co.garriren.city.transportation.data.entity.SettingEntity

interface SettingsView {
    fun getSettings(): SettingEntity?
    fun setSettings(settings: SettingEntity)
}
