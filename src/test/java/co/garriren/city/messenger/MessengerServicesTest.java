/*
 * Tests the messenger's background jobs under Robolectric. A WorkManager-backed notification
 * scheduler posts a notification on a channel named by its tag. ContactService and
 * ContactWatchService read the fake PhoneContacts provider and broadcast the mobile contacts,
 * which a receiver from contactBroadcasts collects in order. The player service's notification
 * controls drive VoiceManager through pause, play and stop. PhoneContacts is also used by
 * MessengerChatsTest.
 */
package co.garriren.city.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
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
import app.player.MediaPlayerService;
import app.voice.VoiceManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import co.garriren.city.messenger.common.service.ContactService;
import co.garriren.city.messenger.common.service.ContactWatchService;
import co.garriren.city.messenger.data.object.ContactObject;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The messenger's background jobs: a scheduled notification is shown; phone contacts are read and broadcast; the player notification pauses, resumes and stops a voice note. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class MessengerServicesTest {

    /**
     * Polls up to 200 times, 50 ms apart (about ten seconds). Unlike the chat tests' version it
     * does no final idle, so the condition's own checks must be enough. On timeout it returns
     * quietly, and the assertions fail.
     */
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

        // Given the activity class name that the notification's content intent opens.
        new NotificationScheduler(context, "co.garriren.city.presentation.main.view.MainActivity")
                .setTitle("Sara").setDescription("Hello").setTag("channel-7")
                .setServiceId("60ef5a4a077cacbce5bb0d92").schedule();
        // The scheduled work runs off the main thread, so the test polls for the notification
        // rather than checking at once.
        waitFor(() -> shadowOf(nm).getAllNotifications().size() > 0);

        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        // The tag becomes the channel id, and that channel is created as well.
        assertEquals("channel-7", shown.getChannelId());
        assertNotNull(nm.getNotificationChannel("channel-7"));
        assertEquals("Sara", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // Reads back the intent the notification opens; it carries the tag as "url" and the
        // service id.
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals("channel-7", open.getStringExtra("url"));
        assertEquals("60ef5a4a077cacbce5bb0d92", open.getStringExtra("service_id"));
    }

    /** The phone book (id, name, number): an Iranian mobile number and a Tehran landline. */
    public static class PhoneContacts extends ContentProvider {
        /**
         * Mutable, so tests can add or remove rows and then notify a change. The Office landline
         * is one that the services drop.
         */
        public final List<String[]> rows = new ArrayList<>(java.util.Arrays.asList(
                new String[]{"1", "Sara", "09121234567"}, new String[]{"2", "Office", "02188776655"}));
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String sel, String[] args, String order) {
            // Two queries are told apart by URI: the phone-number table, or the contacts table.
            boolean phones = uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString());
            MatrixCursor c = new MatrixCursor(phones ? new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}
                    : new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER});
            for (String[] row : rows) {
                // A contacts query returns every row with HAS_PHONE_NUMBER "1". A phone query
                // returns the number of the row whose id equals the first selection argument: with
                // args {"1"} it yields "09121234567". A phone query made without selection
                // arguments would fail here.
                if (!phones) c.addRow(new Object[]{row[0], row[1], "1"});
                else if (row[0].equals(args[0])) c.addRow(new Object[]{row[2]});
            }
            return c;
        }
        /**
         * Writes are not supported; they change nothing and report nothing.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Each contacts broadcast within the app, in order. */
    private static List<List<ContactObject>> contactBroadcasts(Application app) {
        // Granted before the service runs, so its contact read is allowed.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        List<List<ContactObject>> received = new ArrayList<>();
        // The receiver matches the services' action only when the default category is on the
        // filter as well.
        IntentFilter filter = new IntentFilter("co.garriren.intent.action.PROCESS_RESPONSE");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        app.registerReceiver(new BroadcastReceiver() {
            @Override public void onReceive(Context c, Intent i) {
                // Each broadcast's contact list is copied into its own entry, so later broadcasts
                // leave earlier entries unchanged.
                received.add(new ArrayList<>(i.<ContactObject>getParcelableArrayListExtra("contacts")));
            }
        }, filter, Context.RECEIVER_NOT_EXPORTED);
        return received;
    }

    @Test
    public void contactServiceBroadcastsOnlyMobileNumbers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        List<List<ContactObject>> received = contactBroadcasts(app);

        Robolectric.buildService(ContactService.class).create().startCommand(0, 1);
        waitFor(() -> !received.isEmpty());

        // Office's 021 landline is dropped, and Sara's 0912 number comes out in +98 form.
        assertEquals(1, received.get(0).size());
        assertEquals("Sara", received.get(0).get(0).getName());
        assertEquals("+989121234567", received.get(0).get(0).getPhone());
    }

    @Test
    public void theWatchServiceBroadcastsThePhoneBookAsItIsAfterEachChange() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PhoneContacts book = Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        List<List<ContactObject>> received = contactBroadcasts(app);
        // Only started here; each change notification below makes it read and broadcast again.
        Robolectric.buildService(ContactWatchService.class).create().startCommand(0, 1);

        app.getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
        waitFor(() -> received.size() == 1);
        // Removes Sara, leaving only the landline, so the next broadcast is an empty list.
        book.rows.remove(0);
        app.getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
        waitFor(() -> received.size() == 2);

        assertEquals(1, received.get(0).size());
        assertEquals("Sara was deleted from the phone", 0, received.get(1).size());
    }

    @Test
    public void aVoiceNotePlayedInTheChatIsPausedAndResumedFromThePlayerNotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Robolectric.setupContentProvider(co.garriren.city.messenger.common.MessengerInitProvider.class);
        // External storage must be mounted for the voice file's path to exist.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        java.io.File voice = ui.common.CommonUtils.getVoiceFile("voice-1");
        voice.createNewFile();
        // Registers a 5000 ms clip with no preparation delay for the file's data source, so
        // ShadowMediaPlayer can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(voice.getAbsolutePath())),
                new ShadowMediaPlayer.MediaInfo(5000, 0));
        // What a voice bubble's play button does (VoiceView).
        VoiceManager.initialize(app);
        VoiceManager.playFile(VoiceManager.PlaySource.CELL_PLAYER, "voice-1", "voice-1");
        // playFile starts the player service, which the shadow only records; it is then built and
        // started by hand.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MediaPlayerService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(MediaPlayerService.class, started).create().startCommand(0, 1);
        // The player notification is posted under id 100.
        Notification shown = shadowOf(nm).getNotification(100);
        assertEquals("PLAYER_CHANNEL_ID", shown.getChannelId());
        assertNotNull(shown.getSmallIcon());   // Android refuses a notification without one
        // The ongoing flag keeps it from being swiped away while playing.
        assertEquals(Notification.FLAG_ONGOING_EVENT, shown.flags & Notification.FLAG_ONGOING_EVENT);

        // The service's pause action; idling lets VoiceManager handle it before its state is read.
        MediaPlayerService.pausePendingIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(VoiceManager.PlayState.PAUSE, VoiceManager.getPlayState());
        assertFalse(VoiceManager.getPlayer(VoiceManager.getInstance()).isPlaying());

        // The play action resumes the same player.
        MediaPlayerService.playPendingIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(VoiceManager.PlayState.PLAY, VoiceManager.getPlayState());
        assertTrue(VoiceManager.getPlayer(VoiceManager.getInstance()).isPlaying());

        // The notification's stop button.
        android.app.PendingIntent.getBroadcast(app, 0, new Intent(app, app.contacts2.MediaActionReceiver.class)
                .setAction("co.garriren.messenger.action.media.STOP"), android.app.PendingIntent.FLAG_NO_CREATE | android.app.PendingIntent.FLAG_MUTABLE).send();
        // The stop broadcast is sent through the PendingIntent fetched with FLAG_NO_CREATE, so it
        // is the one already registered for this receiver and action. Idling delivers it, and
        // playback state becomes STOP.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(VoiceManager.PlayState.STOP, VoiceManager.getPlayState());
    }
}
