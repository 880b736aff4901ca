package app.remote

import co.garriren.city.wallet.domain.model.Config
import co.garriren.city.wallet.domain.model.tables.SettingsTable

interface SettingsLocalSource {
     /**
      * The isSynced flag is passed with each value, and reads are keyed by wallet and key.
      */
     fun saveSettings(walletId: String, key: String, value: String, isSynced: Boolean)
     fun getSettings(walletId: String, key: String): SettingsTable
     fun getConfigByKey(key: String): Config
}
