// Stand-in for lionscribe's NotificationChannelGroupCompat (not served by any registry), handed on to
// android.app.NotificationChannelGroup.
package com.lionscribe.open.notificationchannelcompat;

import android.app.NotificationChannelGroup;

public class NotificationChannelGroupCompat {
    final String id;
    final CharSequence name;
    String description;

    public NotificationChannelGroupCompat(String id, CharSequence name) {
        this.id = id;
        this.name = name;
    }

    public void setDescription(String description) { this.description = description; }

    NotificationChannelGroup toGroup() {
        NotificationChannelGroup group = new NotificationChannelGroup(id, name);
        if (android.os.Build.VERSION.SDK_INT >= 28) group.setDescription(description);
        return group;
    }

    /** Hands a compat channel or group to the notification manager (API 26+). */
    public static void register(android.app.NotificationManager nm, Object channelOrGroup) {
        if (android.os.Build.VERSION.SDK_INT < 26) return;
        if (channelOrGroup instanceof NotificationChannelGroupCompat) {
            nm.createNotificationChannelGroup(((NotificationChannelGroupCompat) channelOrGroup).toGroup());
        } else if (channelOrGroup instanceof NotificationChannelCompat) {
            nm.createNotificationChannel(((NotificationChannelCompat) channelOrGroup).toChannel());
        }
    }
}
