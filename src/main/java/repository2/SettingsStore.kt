package repository2

import co.garriren.city.transportation.domain.model.Setting

interface SettingsStore {
    fun saveSetting(
        setting: Setting
    )

    /**
     * Returns a non-null Setting, so implementations must supply one even before any save.
     */
    fun getSetting(): Setting
}
