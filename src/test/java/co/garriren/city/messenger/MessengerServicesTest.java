package co.garriren.city.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import org.robolectric.RuntimeEnvironment;
import app.notification.schedule.NotificationScheduler;
import co.garriren.city.messenger.common.service.ContactService;
import co.garriren.city.messenger.data.object.ContactObject;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The messenger's background jobs: a scheduled notification is shown; phone contacts are read and broadcast. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class MessengerServicesTest {

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void aScheduledNotificationIsShownOnItsChannelAndOpensTheChat() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Robolectric runs no androidx.startup provider: WorkManager is set up as its initializer would.
        androidx.work.WorkManager.initialize(context, new androidx.work.Configuration.Builder()
                .build());

        new NotificationScheduler(context, "co.garriren.city.presentation.main.view.MainActivity")
                .setTitle("Sara").setDescription("Hello").setTag("channel-7")
                .setServiceId("60ef5a4a077cacbce5bb0d92").schedule();
        waitFor(() -> shadowOf(nm).getAllNotifications().size() > 0);

        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("channel-7", shown.getChannelId());
        assertNotNull(nm.getNotificationChannel("channel-7"));
        assertEquals("Sara", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals("channel-7", open.getStringExtra("url"));
        assertEquals("60ef5a4a077cacbce5bb0d92", open.getStringExtra("service_id"));
    }

    /** Two phone contacts: an Iranian mobile number and a Tehran landline. */
    public static class PhoneContacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String sel, String[] args, String order) {
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
                MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
                c.addRow(new Object[]{args[0].equals("1") ? "09121234567" : "02188776655"});
                return c;
            }
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.Contacts._ID,
                    ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER});
            c.addRow(new Object[]{"1", "Sara", "1"});
            c.addRow(new Object[]{"2", "Office", "1"});
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void contactServiceBroadcastsOnlyMobileNumbers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        List<ContactObject> received = new ArrayList<>();
        IntentFilter filter = new IntentFilter("co.garriren.intent.action.PROCESS_RESPONSE");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        app.registerReceiver(new BroadcastReceiver() {
            @Override public void onReceive(Context c, Intent i) {
                received.addAll(i.<ContactObject>getParcelableArrayListExtra("contacts"));
            }
        }, filter, Context.RECEIVER_NOT_EXPORTED);

        Robolectric.buildService(ContactService.class).create().startCommand(0, 1);
        waitFor(() -> !received.isEmpty());

        assertEquals(1, received.size());
        assertEquals("Sara", received.get(0).getName());
        assertEquals("+989121234567", received.get(0).getPhone());
    }

    @Test
    public void thePlayerServicePostsItsOngoingNotificationWhoseButtonsReachTheReceiver() {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Robolectric.buildService(app.player.MediaPlayerService.class).create().startCommand(0, 1);

        Notification shown = shadowOf(nm).getNotification(100);
        assertEquals("PLAYER_CHANNEL_ID", shown.getChannelId());
        assertEquals(Notification.FLAG_ONGOING_EVENT, shown.flags & Notification.FLAG_ONGOING_EVENT);
        Intent pause = new Intent(context, app.contacts2.MediaActionReceiver.class)
                .setAction("co.garriren.messenger.action.media.PAUSE");
        assertEquals(1, context.getPackageManager().queryBroadcastReceivers(pause, 0).size());
    }
}
