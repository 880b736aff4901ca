package app.mapper3

import app.model.SettingModel2
import co.garriren.city.transportation.domain.model.Setting

object SettingMapper {
    /**
     * Arguments are positional, so they must follow Setting's constructor order: id, offCall,
     * userData, lang.
     */
    fun toSetting(dataSettings: SettingModel2) = dataSettings.run {
        Setting(
            dataSettings.id,
            dataSettings.offCall,
            dataSettings.userData,
            dataSettings.lang
        )
    }

    fun toSettingData(setting: Setting) = setting.run {
        SettingModel2(
            id = setting.id,
            offCall = setting.isOffCall,
            userData = setting.userData,
            lang = setting.lang
        )
    }
}
