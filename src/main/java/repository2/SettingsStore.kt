/*
 * Declares a synchronous save and read of a single Setting value.
 */
package repository2

import co.garriren.city.transportation.domain.model.Setting

interface SettingsStore {
    fun saveSetting(
        setting: Setting
    )

    /**
     * null before any save.
     */
    fun getSetting(): Setting?
}
