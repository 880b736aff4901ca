/*
 * Broadcast receiver that reacts to screen-off, screen-on and boot broadcasts by saving a
 * current_time setting of "0" for the current account to the wallet database. Screen off also sets
 * WalletInitProvider.foregroundTimestamp to 1. Exceptions are caught and logged rather than thrown
 * from onReceive.
 */
package co.garriren.city.wallet.presentation.base.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import app.injection.WalletDatabaseProvider
import co.garriren.city.wallet.data.entity.tables.SettingsTableEntity
import co.garriren.city.wallet.presentation.init.WalletInitProvider
import co.garriren.core.KakManager as Kak

class ScreenOnOffReceiver() : BroadcastReceiver() {

    /**
     * Falls back to the fixed id "123" when Kak.getAccountId throws, so the setting is still saved
     * under that id.
     */
    fun getAccountId(): String {
        return try {
            Kak.getAccountId()
        } catch (e: Exception) {
            "123"
        }
    }
    override fun onReceive(context: Context?, intent: Intent?) {
        try {
            if (intent?.action == Intent.ACTION_SCREEN_OFF) {
                WalletInitProvider.foregroundTimestamp = 1L
                Log.e("TAGgg", WalletInitProvider.foregroundTimestamp.toString())
            }
            // Screen off, screen on and boot all reset the stored time
            if (intent?.action == Intent.ACTION_SCREEN_OFF
                || intent?.action == Intent.ACTION_SCREEN_ON
                || intent?.action == Intent.ACTION_BOOT_COMPLETED
            ) {
                // Without a context no database can be opened, so the write is skipped.
                if (context != null) {
                    WalletDatabaseProvider().provideDatabase(context).settingsDao()
                        .saveSettings(SettingsTableEntity(getAccountId(), "current_time", "0", false))
                }

            }
        } catch (e: Exception) {
            Log.e("ScreenOnOffReceiver", e.message.toString())
        }
    }
}
