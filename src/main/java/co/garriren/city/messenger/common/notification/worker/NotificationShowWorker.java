/*
 * A WorkManager job that turns the input Data written by NotificationPostWorker into a visible
 * notification. doWork reads the fields, and buildNotification makes a notification whose tap
 * launches the named activity of this package, with the service id and tag as extras.
 * postNotification then registers a channel group and a channel for the tag before posting. The
 * tag therefore serves as both the channel id and the group id, so each distinct tag gets its own
 * channel. Any exception during these steps becomes a failure result, not a retry.
 */
package co.garriren.city.messenger.common.notification.worker;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import androidx.core.app.NotificationCompat;

import com.lionscribe.open.notificationchannelcompat.NotificationChannelCompat;
import com.lionscribe.open.notificationchannelcompat.NotificationChannelGroupCompat;

import messenger.core.DrawableIds;

import channels.NotificationChannelRegistrar;

public class NotificationShowWorker extends Worker {

    final public Context context;

    public NotificationShowWorker(
            @NonNull final Context context,
            @NonNull WorkerParameters workerParams) {

        super(context, workerParams);
        this.context = context;
    }

    @NonNull
    @Override
    public Result doWork() {

        try {

            // Casting the millisecond clock to int keeps only its low 32 bits, so the id may be
            // negative. It serves both as the notification id and as the PendingIntent request
            // code, which keeps the intents of separate posts apart. Two posts in the same
            // millisecond share an id, and the second replaces the first.
            final int notificationId = (int)System.currentTimeMillis();
            final String notificationClassName = getInputData().getString("notification_class_name_key");
            final String notificationTitle = getInputData().getString("notification_title_key");
            final String notificationDesc = getInputData().getString("notification_desc_key");
            final String notificationServiceId = getInputData().getString("notification_service_id_key");
            final String notificationTag = getInputData().getString("notification_tag_key");
            final int notificationType = getInputData().getInt("notification_type_key", 0);


            final Notification notification =
                    buildNotification(
                            context,
                            notificationClassName,
                            notificationServiceId,
                            notificationTag,
                            notificationTitle,
                            notificationDesc,
                            notificationId,
                            notificationType
                    );

            postNotification(
                    context,
                    notificationTag,
                    notification,
                    notificationId
            );

            return Result.success();

        } catch (Exception e) {
            return Result.failure();
        }
    }

    public final Notification buildNotification(Context context, String notificationClassName, String notificationServiceId, String notificationTag, String title, String message, int requestCode, int notificationType) {

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // A null class name makes ComponentName throw, which doWork turns into a failure result.
        intent.setComponent(new ComponentName(context.getPackageName(), notificationClassName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intent.putExtra("service_id", notificationServiceId);
        // The tag goes under both the data and url extras, so the launched activity can read it
        // under either name.
        intent.putExtra("data", notificationTag);
        intent.putExtra("url", notificationTag);


        int PENDING_INTENT_FLAGS = PendingIntent.FLAG_ONE_SHOT;
        // From API 31 on, a PendingIntent must state its mutability, so there the flags are
        // FLAG_MUTABLE alone instead of FLAG_ONE_SHOT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PENDING_INTENT_FLAGS = PendingIntent.FLAG_MUTABLE;
        }

        PendingIntent resultPendingIntent = PendingIntent.getActivity(
                context,
                requestCode,
                intent,
                PENDING_INTENT_FLAGS
        );

        // default notification sound
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // The builder's channel id is the tag, which matches the channel postNotification creates.
        // On API 26 and above that channel's importance governs sound and interruption, while the
        // defaults, sound and PRIORITY_MAX take effect on older versions.
        return new NotificationCompat.Builder(context, notificationTag)
                .setSmallIcon(DrawableIds.ic_notification)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS)
                .setColorized(true)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(soundUri)
                .setContentIntent(resultPendingIntent)
                .setPriority(Notification.PRIORITY_MAX)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .build();
    }

    public final void postNotification(Context context, String notificationTag, Notification notification, int notificationId) {


        String channelId = notificationTag;

        String channelGroupName = "group";
        String channelName = "Messenger";
        String channelDesc = "channel";

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The group and the channel are created on every post, each with the same fixed name and
        // description whatever the tag.
        NotificationChannelRegistrar notificationChannelRegistrar = new NotificationChannelRegistrar(context, notificationManager);

        // the group shares its id with the channel
        NotificationChannelGroupCompat channelGroup = new NotificationChannelGroupCompat(channelId, channelGroupName);
        channelGroup.setDescription(channelGroupName);

        notificationChannelRegistrar.createNotificationChannelGroup(channelGroup);

        NotificationChannelCompat channelCompat = new NotificationChannelCompat(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
        channelCompat.setDescription(channelDesc);
        channelCompat.setGroup(channelId);

        notificationChannelRegistrar.createNotificationChannel(channelCompat);

        // If canNotify rejects the channel, the notification is skipped without error and doWork
        // still reports success.
        if (NotificationChannelCompat.canNotify(context, notification, channelId))
            notificationManager.notify(notificationId, notification);
    }
}
