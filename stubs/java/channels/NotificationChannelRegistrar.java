// Stand-in for lionscribe's channel-manager helper (notificationchannelcompat, not served by any
// registry) under the name the messenger's notification worker gives it: registers compat groups
// and channels with the platform NotificationManager.
package channels;

import android.app.NotificationManager;
import android.content.Context;

import com.lionscribe.open.notificationchannelcompat.NotificationChannelCompat;
import com.lionscribe.open.notificationchannelcompat.NotificationChannelGroupCompat;

public class NotificationChannelRegistrar {
    private final NotificationManager notificationManager;

    public NotificationChannelRegistrar(Context context, NotificationManager notificationManager) {
        this.notificationManager = notificationManager;
    }

    public void createNotificationChannelGroup(NotificationChannelGroupCompat group) {
        NotificationChannelGroupCompat.register(notificationManager, group);
    }

    public void createNotificationChannel(NotificationChannelCompat channel) {
        NotificationChannelGroupCompat.register(notificationManager, channel);
    }
}
