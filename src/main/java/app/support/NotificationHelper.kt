/*
 * Builds one system notification per call. The payload is parsed first, then the channel is made,
 * then a tap intent is built whose PendingIntent is keyed by service. Each post gets a time-based
 * id. The checks stop the method early without posting.
 */
package app.support

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.google.gson.Gson
import models.NotificationModel

/**
 * Shows a service's "notification" push: title and message from its JSON payload; a tap opens the
 * activity named [label] with the extras service_id and data (MainActivity routes them on resume).
 */
object NotificationHelper {
    private const val CHANNEL_ID = "city_notifications"

    @JvmStatic
    fun showNotification(context: Context, serviceId: String, data: Any?, label: String?) {
        // The string form of data is parsed. If data is null it becomes "null", which Gson reads
        // as null, so like a missing notification block nothing is shown.
        val payload = Gson().fromJson("$data", NotificationModel::class.java)?.notification ?: return
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Notification channels exist only from Android O. Creating an existing channel again
            // leaves it as it was.
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, "City", NotificationManager.IMPORTANCE_DEFAULT))
        }
        // A null label returns here, after the channel has already been created, and nothing is
        // posted.
        val intent = Intent().setClassName(context, label ?: return)
            .putExtra("service_id", serviceId)
            .putExtra("data", "$data")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // The request code comes from serviceId, so notifications of one service share a
        // PendingIntent. FLAG_UPDATE_CURRENT then gives an older notification of that service the
        // newest data extra.
        val pending = PendingIntent.getActivity(context, serviceId.hashCode(), intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        // An app icon id of 0 means there is no icon, so the system info icon is used.
        val icon = context.applicationInfo.icon.takeIf { it != 0 } ?: android.R.drawable.ic_dialog_info
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(icon)
            .setContentTitle(payload.title)
            .setContentText(payload.message)
            .setAutoCancel(true)
            .setContentIntent(pending)
            .build()
        // The id is the current time in milliseconds cut to an Int, so notifications usually don't
        // replace one another. Two posts in the same millisecond share an id.
        manager.notify(System.currentTimeMillis().toInt(), notification)
    }
}
