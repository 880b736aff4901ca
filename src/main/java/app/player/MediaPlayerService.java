/*
 * Android service that posts an ongoing custom notification with play, pause, previous, next and
 * stop buttons, each sending a broadcast with its own action to MediaActionReceiver. The
 * notification objects and the playing flag live in public static fields, so they are shared
 * process-wide and outlive any one service instance. On a start while not playing, onStartCommand
 * builds the notification, switches it to the playing state, re-posts it under id 100 and sets the
 * flag.
 */
package app.player;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import co.garriren.city.messenger.common.res.Strings;

import messenger.core.IdRes;
import messenger.core.LayoutRes;

import app.contacts2.MediaActionReceiver;

public class MediaPlayerService extends Service {
    /**
     * Null until showPlayerNotification first runs, which replaces all of these on each call.
     */
    public static NotificationManager notificationManager;
    @SuppressLint("StaticFieldLeak")
    public static NotificationCompat.Builder notificationBuilder;
    /**
     * Guards onStartCommand so the notification is only built when this is false; nothing in this
     * class sets it back to false.
     */
    public static boolean isPlaying;
    public static RemoteViews notificationViews;
    public static PendingIntent pausePendingIntent, playPendingIntent;

    @SuppressLint("UnspecifiedImmutableFlag")
    public final void showPlayerNotification() {
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The button and text ids used below must exist in this layout.
        notificationViews = new RemoteViews(getApplicationContext().getPackageName(), LayoutRes.playerNotification);

        // This channel id must match the channel created below; on Android O and later, a
        // notification posted to an unregistered channel is not shown.
        notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), "PLAYER_CHANNEL_ID")
                .setSmallIcon(android.R.drawable.ic_media_play)
                .setCustomContentView(notificationViews)
                .setOngoing(true)
                .setSound(null)
                .setVibrate(null);

        Intent playIntent = new Intent(getApplicationContext(), MediaActionReceiver.class)
                .setAction("co.garriren.messenger.action.media.PLAY");
        // All five intents use request code 0 but differ by action, so the system keeps them as
        // separate PendingIntents instead of one replacing another. From Android S a mutability
        // flag is required, hence FLAG_MUTABLE there and FLAG_UPDATE_CURRENT below it.
        playPendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, playIntent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
        notificationViews.setOnClickPendingIntent(IdRes.playPauseButton, playPendingIntent);

        Intent pauseIntent = new Intent(getApplicationContext(), MediaActionReceiver.class)
                .setAction("co.garriren.messenger.action.media.PAUSE");
        pausePendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, pauseIntent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
        notificationViews.setOnClickPendingIntent(IdRes.pauseButton, pausePendingIntent);

        Intent previousIntent = new Intent(getApplicationContext(), MediaActionReceiver.class)
                .setAction("co.garriren.messenger.action.media.PREVIOUS");
        PendingIntent previousPendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, previousIntent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
        notificationViews.setOnClickPendingIntent(IdRes.previousButton, previousPendingIntent);

        Intent nextIntent = new Intent(getApplicationContext(), MediaActionReceiver.class)
                .setAction("co.garriren.messenger.action.media.NEXT");
        PendingIntent nextPendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, nextIntent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
        notificationViews.setOnClickPendingIntent(IdRes.nextButton, nextPendingIntent);

        Intent stopIntent = new Intent(getApplicationContext(), MediaActionReceiver.class)
                .setAction("co.garriren.messenger.action.media.STOP");
        PendingIntent stopPendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, stopIntent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
        notificationViews.setOnClickPendingIntent(IdRes.stopButton, stopPendingIntent);


        // Removes every notification this app has posted, not only the player's.
        notificationManager.cancelAll();

        // Creating a channel whose id already exists does not add a second one; low importance
        // posts without sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("PLAYER_CHANNEL_ID",
                    "Music Player", NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(channel);
        }

        notificationBuilder.build();
        try {
            // Id 100 is reused in onStartCommand, so that post replaces this one instead of adding
            // another. A failure is printed and swallowed, so the service keeps running without
            // the notification.
            notificationManager.notify(100, notificationBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Runs on every start request, so repeated starts while playing leave the notification
        // untouched.
        if (!isPlaying) {
            showPlayerNotification();

            // These changes only alter the local RemoteViews; the notification shows them only
            // after the re-post below.
            notificationViews.setTextViewText(IdRes.statusText, Strings.media_player_status_playing);
            notificationViews.setViewVisibility(IdRes.playPauseButton, View.GONE);
            notificationViews.setViewVisibility(IdRes.pauseButton, View.VISIBLE);

            notificationManager.notify(100, notificationBuilder.build());
            isPlaying = true;
        }

        // Asks the system to recreate the service after it is killed. The static flag resets with
        // the process, so the notification is rebuilt; the possibly null intent is never read.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }
}
