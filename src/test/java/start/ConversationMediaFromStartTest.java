package start;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.MessengerApp.row;
import static start.MessengerApp.touch;
import static start.MessengerApp.waitFor;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import app.chat.header.ConversationPageView;
import app.voice.VoiceManager;
import backend.MessengerRoutes;
import co.garriren.uicore.imageselector.camerafragment.internal.ui.camera.Camera1Activity;
import co.garriren.uicore.imageselector.features.ImagePickerActivity;
import com.google.gson.JsonObject;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** From the start command's app: a photo, voice notes and documents between Ali (the app) and Sara (her phone's calls). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConversationMediaFromStartTest {

    /**
     * The servers start once and are shared by both tests of the class.
     */
    @BeforeClass
    public static void servers() {
        StartProgram.servers();
    }

    @AfterClass
    public static void forget() throws Exception {
        StartProgram.forget();
    }

    /** He takes a photo as the chat's first message and records a voice note (a second one cancelled by the panel's cancel text); she fetches both, answers with her own voice note, and his chat plays it. */
    @Test
    public void anImageAndVoiceNotesAreExchanged() throws Exception {
        MessengerApp.Phone sara = MessengerApp.Phone.signUp("+989120001004", "Sara");
        MessengerApp ali = new MessengerApp("+989120001003", "conversation-media-");
        String channelId = sara.direct(ali.me.id);
        MessengerRoutes.Channel direct = MessengerRoutes.get().channels.get(channelId);
        ConversationPageView page = ali.openChat("Sara");

        // The attachment toggle, then Image: the picker asks the app's camera screen for a photo.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Grants camera, audio and storage permissions to the application before any screen asks
        // for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        page.chatView.sendMessageLayout.toggleIcon.performClick();
        page.chatView.addFileLayout.imageItem.performClick();
        // Image started the picker from the home activity; Robolectric launches nothing itself, so
        // the picker is built from that intent and set up here.
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, shadowOf(ali.home).getNextStartedActivity()).setup().get();
        // The picker's request to the camera screen; the same intent is handed back at
        // receiveResult so the result answers this request.
        Intent capture = shadowOf(picker).getNextStartedActivityForResult().intent;
        // Registers camera 0 with Robolectric's camera shadow so the camera screen has a device to
        // open.
        ShadowCamera.addCameraInfo(0, new android.hardware.Camera.CameraInfo());
        Camera1Activity camera = Robolectric.buildActivity(Camera1Activity.class, capture).setup().get();
        camera.shutterButton.performClick();
        // Runs the main looper's pending work so the shot is taken and the result intent is set
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent shot = shadowOf(camera).getResultIntent();
        // What the sensor took (the stand-in device camera gives an empty picture).
        try (OutputStream out = new FileOutputStream(shot.getStringExtra(base.BaseCameraActivity.EXTRA_FILE_PATH))) {
            // A 40 by 30 PNG written to the path the result names; the width of 40 is read back
            // below from the bytes the server holds.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(picker).receiveResult(capture, Activity.RESULT_OK, shot);
        // The photo is the chat's first message, so it sits at index 0.
        waitFor(() -> direct.messages.size() == 1);
        JsonObject photo = direct.messages.get(0);
        assertEquals("2", photo.getAsJsonObject("info").get("type").getAsString());
        assertNotNull(row(page, photo.get("id").getAsString()).imageView.photoView.getDrawable());
        // Fetches the upload through the other user's phone by the hash in the message data.
        byte[] got = sara.file(hash(photo));
        assertEquals(40, BitmapFactory.decodeByteArray(got, 0, got.length).getWidth());

        // He holds the record button, speaks, and lets go.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1500, 0));
        View record = page.chatView.sendMessageLayout.recordButton;
        touch(record, MotionEvent.ACTION_DOWN);
        waitFor(() -> VoiceManager.recording);
        // These bytes become the recording's content; the upload is compared with them byte for
        // byte below.
        byte[] sound = "\0\0\0\u0018ftypM4A \0\0\0\0M4A mp42isom".getBytes(StandardCharsets.ISO_8859_1);
        // Written while recording runs, to the output path the recorder shadow reports, so the
        // release below sends this file.
        Files.write(Paths.get(shadowOf(VoiceManager.recorder).getOutputPath()), sound);
        // Releasing the button ends the recording and sends it as the chat's second message.
        touch(record, MotionEvent.ACTION_UP);
        waitFor(() -> direct.messages.size() == 2);
        JsonObject note = direct.messages.get(1);
        assertEquals("3", note.getAsJsonObject("info").get("type").getAsString());
        assertArrayEquals(sound, sara.file(hash(note)));
        assertNotNull(row(page, note.get("id").getAsString()).voicePlayer);

        // He holds it again and touches the panel's cancel text: the recording stops.
        touch(record, MotionEvent.ACTION_DOWN);
        waitFor(() -> VoiceManager.recording);
        app.chat.ui.RecordingPanel bar = page.chatView.sendMessageLayout.recordBar;
        // The panel slides in; the looper is advanced in 100 ms steps until its translation is
        // back to 0, so the cancel text is pressed where it rests.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return bar.getTranslationX() == 0;
        });
        StartProgram.press(bar.cancelText);
        // The press alone stops recording, before any release.
        assertFalse(VoiceManager.recording);
        // The release after the cancel finishes the touch sequence begun above.
        touch(record, MotionEvent.ACTION_UP);

        // Her voice note, in the shape his was sent: he taps it, it is fetched and plays.
        JsonObject data = note.getAsJsonObject("info").getAsJsonObject("data").deepCopy();
        // Her note copies the data of his stored note (deepCopy leaves the stored message
        // unchanged) and swaps in the hash of her own upload of the same bytes.
        data.addProperty("hash", sara.upload(sound));
        String hers = sara.send(channelId, "3", data.toString());
        // The looper is advanced a second at a time until her message's row is in the adapter.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            return page.messageAdapter.indexOfId(hers) != -1;
        });
        View play = row(page, hers).voicePlayer.cellButton;
        // A down then an up on the play button make the tap that fetches and plays the note.
        touch(play, MotionEvent.ACTION_DOWN);
        touch(play, MotionEvent.ACTION_UP);
        // Playback can start because the media info provider set above gives every source a 1500
        // ms duration and no preparation delay.
        waitFor(() -> VoiceManager.getInstance().player != null && VoiceManager.getInstance().player.isPlaying());
        assertTrue(VoiceManager.getInstance().player.isPlaying());
        StartProgram.save(ali.home, "conversation-media.png");
    }

    /** He sends two documents picked with the chat's File item (the picker's file:// and content:// answers); her two documents show their names. */
    @Test
    public void documentsArePickedAndSentAndReceivedOnesShowTheirNames() throws Exception {
        MessengerApp.Phone sara = MessengerApp.Phone.signUp("+989120001015", "Sara");
        MessengerApp ali = new MessengerApp("+989120001014", "conversation-files-");
        String channelId = sara.direct(ali.me.id);
        MessengerRoutes.Channel direct = MessengerRoutes.get().channels.get(channelId);
        ConversationPageView page = ali.openChat("Sara");

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Both documents are written to the public Downloads folder of the mounted external
        // storage.
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        Files.write(Paths.get(downloads.getPath(), "plan.pdf"), "%PDF plan".getBytes(StandardCharsets.ISO_8859_1));
        Files.write(Paths.get(downloads.getPath(), "list.txt"), "bread, milk".getBytes(StandardCharsets.ISO_8859_1));
        Robolectric.setupContentProvider(MediaFiles.class, "media");
        MediaFiles.paths.put("7", new File(downloads, "list.txt").getPath());
        page.chatView.sendMessageLayout.toggleIcon.performClick();
        for (Uri picked : new Uri[] {Uri.fromFile(new File(downloads, "plan.pdf")), Uri.parse("content://media/external/file/7")}) {
            // Expected count after this pick: 1 for the first document and 2 for the second, since
            // each pick waits for its message before the next.
            int sent = direct.messages.size() + 1;
            page.chatView.addFileLayout.fileItem.performClick();
            ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, shadowOf(ali.home).getNextStartedActivity()).setup().get();
            // The picker gets back the intent it asked with and a result whose data is the picked
            // URI.
            shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picked));
            waitFor(() -> direct.messages.size() == sent);
        }
        // Messages 0 and 1 are the two picks in order; each must be type 4 with the file's name
        // and the exact bytes on disk.
        for (int i = 0; i < 2; i++) {
            JsonObject document = direct.messages.get(i).getAsJsonObject("info");
            assertEquals("4", document.get("type").getAsString());
            String name = i == 0 ? "plan.pdf" : "list.txt";
            assertEquals(name, document.getAsJsonObject("data").get("name").getAsString());
            assertArrayEquals(Files.readAllBytes(Paths.get(downloads.getPath(), name)), sara.file(hash(direct.messages.get(i))));
        }

        for (String name : new String[] {"menu.pdf", "map.pdf"}) {
            // Each of her documents is uploaded first, its hash goes into the message data, and
            // the row must then show the file's name.
            String hers = sara.send(channelId, "4", "{\"name\":\"" + name + "\",\"hash\":\"" + sara.upload(name.getBytes(StandardCharsets.UTF_8))
                    + "\",\"size\":8,\"type\":\"application/pdf\"}");
            assertTrue(MessengerApp.showsSoon(page, hers, name));
        }
    }

    /** The device's media store, as far as the picker's content:// answer asks it: the file's path (_data). */
    public static class MediaFiles extends ContentProvider {
        /**
         * Static so the provider instance Robolectric creates and the test share one map; entries
         * are keyed by the URI's last path segment and never removed.
         */
        static final Map<String, String> paths = new HashMap<>();
        @Override public boolean onCreate() { return true; }
        /**
         * Projection, selection and order are ignored: one row with one _data column, holding null
         * for an id not in the map.
         */
        @Override public Cursor query(Uri uri, String[] p, String sel, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[] {MediaStore.MediaColumns.DATA});
            c.addRow(new Object[] {paths.get(uri.getLastPathSegment())});
            return c;
        }
        /**
         * The remaining operations do nothing: no type, no inserted URI, zero rows changed.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Reads info.data.hash; a message lacking any of these members ends in an exception rather
     * than a null.
     */
    private static String hash(JsonObject message) {
        return message.getAsJsonObject("info").getAsJsonObject("data").get("hash").getAsString();
    }
}
