/*
 * Cancels a notification off the main thread. The id cancelled is hash.hashCode(), so it matches
 * only a notification posted without a tag under that int id. Nothing happens when either argument
 * or the manager's context is null.
 */
package app.ui2;

import android.os.AsyncTask;

import androidx.core.app.NotificationManagerCompat;

import messenger.core.MessengerManager;

public class NotificationClearer {

    public static void clearNotification(final String chatID, final String hash) {
        if (MessengerManager.getContext() != null) {
            if (chatID != null && hash != null) {

                new AsyncTask<String, Void, Boolean>() {
                    @Override
                    public Boolean doInBackground(String... strings) {
                        NotificationManagerCompat.from(MessengerManager.getContext()).cancel(strings[1].hashCode());
                        return true;
                    }
                }.execute(chatID, hash);

            }
        }
    }
}
