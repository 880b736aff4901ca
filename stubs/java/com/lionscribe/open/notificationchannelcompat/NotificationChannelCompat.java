// Stand-in for lionscribe's NotificationChannelCompat (not served by any registry): the members the
// messenger's notification worker calls, handed on to android.app.NotificationChannel.
package com.lionscribe.open.notificationchannelcompat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

public class NotificationChannelCompat {
    final String id;
    final CharSequence name;
    final int importance;
    String description;
    String group;

    public NotificationChannelCompat(String id, CharSequence name, int importance) {
        this.id = id;
        this.name = name;
        this.importance = importance;
    }

    public void setDescription(String description) { this.description = description; }

    public void setGroup(String groupId) { this.group = groupId; }

    public String getId() { return id; }

    NotificationChannel toChannel() {
        NotificationChannel channel = new NotificationChannel(id, name, importance);
        channel.setDescription(description);
        channel.setGroup(group);
        return channel;
    }

    /** Whether a notification on this channel would be shown: the app's notifications are on and the channel is not blocked. */
    public static boolean canNotify(Context context, Notification notification, String channelId) {
        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) return false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || channelId == null) return true;
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel = nm.getNotificationChannel(channelId);
        return channel == null || channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
    }
}
