/*
 * Sets up the "wallet" notification channel with an alert sound from the app's raw resources,
 * using the application context held by WalletInitProvider.
 */
package app.factory3

import android.app.NotificationChannel
import android.app.NotificationManager
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import co.garriren.city.R
import co.garriren.city.wallet.presentation.init.WalletInitProvider

object NotificationChannels {

    fun getAlertSoundUri(): Uri {
        // Builds an android.resource URI from the package name and raw resource id; the assertion
        // throws if appContext is null.
        return Uri.parse("android.resource://" + WalletInitProvider.appContext!!.packageName + "/" + R.raw.alert)
    }

    fun createChannel() {
        // Channels exist only on API 26 and newer; older versions, or a null appContext, do
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WalletInitProvider.appContext?.let {
                val notificationManager =
                    it.getSystemService(NotificationManager::class.java)
                val channel = NotificationChannel(
                    "wallet",
                    "wallet unit notifications",
                    NotificationManager.IMPORTANCE_DEFAULT
                )
                channel.description = "wallet unit notifications"

                val audioAttributes = AudioAttributes.Builder()
                    .setUsage(8)
                    .build()

                // The sound must be set before the channel is created, because an existing channel
                // keeps its sound when created again.
                channel.setSound(getAlertSoundUri(), audioAttributes)

                notificationManager?.createNotificationChannel(channel)
            }

        }
    }


}
