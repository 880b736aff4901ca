/*
 * Converts settings between the app's SettingModel and the domain Setting in both directions,
 * copying id, isOffCall, userData and lang; toSetting passes them positionally, toSettingData by
 * name.
 */
package app.mapper3

import app.model.SettingModel
import co.garriren.city.transportation.domain.model.Setting

object SettingMapper {
    fun toSetting(dataSettings: SettingModel) = dataSettings.run {
        Setting(
            dataSettings.id,
            dataSettings.isOffCall,
            dataSettings.userData,
            dataSettings.lang
        )
    }

    fun toSettingData(setting: Setting) = setting.run {
        SettingModel(
            id = setting.id,
            isOffCall = setting.isOffCall,
            userData = setting.userData,
            lang = setting.lang
        )
    }
}
