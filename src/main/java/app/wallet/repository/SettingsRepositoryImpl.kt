/*
 * Reads and writes user settings through a local gateway, keyed by account id and key. getSettings
 * maps a stored row through SettingsMapper. getConfigByKey looks up the account id from KakManager
 * itself and copies the row's key and value into a Config. saveSettings stores a new entity built
 * from its arguments.
 */
package app.wallet.repository

import co.garriren.city.wallet.data.entity.tables.SettingsTableEntity
import co.garriren.city.wallet.domain.model.Config
import co.garriren.city.wallet.domain.model.tables.SettingsTable
import co.garriren.core.KakManager
import app.remote.SettingsLocalSource
import app.wallet.settings.SettingsTableGateway
import app.wallet.mapper2.SettingsMapper

class SettingsRepositoryImpl(val localSettingDataSource: SettingsTableGateway) : SettingsLocalSource {

    override fun getSettings(userAccountId: String?, key: String): SettingsTable? {
        return SettingsMapper.toSettingsTable(localSettingDataSource.getSetting(userAccountId,key))
    }

    override fun getConfigByKey(key: String?): Config {
        // If the account id cannot be read, an empty Config is returned.
        val userAccountId = try {
            getUserAccountId()
        } catch (e: java.lang.Exception) {
            return Config()
        }
        // A null key throws NullPointerException here, outside the try blocks.
        val setting = localSettingDataSource.getSetting(userAccountId,key!!)
        val config = Config()
        try {
            // A missing row, or a null or empty value, returns a Config with nothing set.
            if (setting?.value == null || setting.value == "") {
                return config
            } else {
                config.key = setting.key
                if (setting.isJson) {

                } else {
                    config.value = setting.value
                }
            }
        } catch (e: java.lang.Exception) {

        }

        return config
    }

    // Throws when the account id cannot be read
    fun getUserAccountId(): String {
        // The exception is rethrown unchanged, so callers must catch it.
        return try {
            KakManager.getAccountId()
        } catch (e: java.lang.Exception) {
           throw e
        }
    }


    override fun saveSettings(userAccountId: String, key: String, value: String, isJson: Boolean) {
        localSettingDataSource.saveSetting(
            SettingsTableEntity(
                userAccountId,
                key,
                value,
                isJson
            )
        )
    }
}
