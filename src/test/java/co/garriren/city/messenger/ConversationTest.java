/*
 * Runs the messenger end to end in Robolectric against a local backend whose MessengerRoutes store
 * holds users, channels, server-side message lists, files, session links and blocks. Each test
 * seeds that store and signs the device in by linking the current auth header to a user id. It
 * then loads the lookup tables and waits for a cached label, hosts MessengerFragment in the
 * activity and opens a ChatFragment over the start page. Actions go through real views: touch
 * events, long-press menus and popup entries. Each outcome is checked both in the server store and
 * in the page's adapter or views. Every wait goes through waitFor, which spins the main looper
 * with short sleeps so that network threads can finish.
 */
package co.garriren.city.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import app.chat.item.MessageView;
import co.garriren.city.messenger.common.res.Strings;
import androidx.fragment.app.FragmentActivity;
import app.cache.AccountStore;
import app.chat.header.ChatHeaderView;
import app.chat.header.ConversationPageView;
import app.chat.ui.ChatInputView;
import backend.Backend;
import backend.MessengerRoutes;
import co.garriren.city.messenger.common.MessengerDataLoader;
import co.garriren.city.messenger.common.MessengerInitProvider;
import co.garriren.city.messenger.presentation.app.view.fragment.FrgStart;
import co.garriren.city.messenger.presentation.chat_page.view.fragment.ChatFragment;
import co.garriren.city.messenger.presentation.chat_page.view.fragment.ProfileFragment;
import co.garriren.city.messenger.presentation.main.MessengerFragment;
import co.garriren.core.KakManager;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** A conversation as the chat list opens it (ChatFragment with the chat's JSON): two users write to each other. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
// Its own sandbox: the messenger's view models keep static LiveData, which pages left open by other test classes would still observe.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConversationTest {

    /**
     * There is one controller per test instance, and it is set up only when a test opens the
     * messenger. close() therefore checks the lifecycle before tearing anything down.
     */
    private final org.robolectric.android.controller.ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class);

    /** Closes the screen: its pages would go on observing the view models' static LiveData. */
    @After
    public void close() {
        // Only a resumed activity is paused, stopped and destroyed. A screen that was never set up
        // is left alone.
        if (screen.get().getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED)) screen.pause().stop().destroy();
    }

    @BeforeClass
    public static void servers() {
        // Runs once, before any test, so that every page built afterwards is given the local
        // backend's URL.
        System.setProperty("garriren.server", Backend.start().url());
    }

    /**
     * Makes up to 200 rounds of idle plus a 50 ms sleep, about 10 s in all, and never fails on a
     * timeout: callers assert afterwards. The final idle delivers whatever the last round posted.
     * For example, waitFor(() -> false) always runs all 200 rounds, which gives a fixed pause of
     * about 10 s.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Registers the user in the store keyed by id; a second call with the same id replaces the
     * entry.
     */
    private static MessengerRoutes.User user(MessengerRoutes r, String id, String mobile, String name) {
        MessengerRoutes.User u = new MessengerRoutes.User();
        u.id = id;
        u.mobile = mobile;
        u.name = name;
        r.users.put(id, u);
        return u;
    }

    /** Signs this device in as the given user (the token the messenger's sign-in leaves). */
    private static void signIn(MessengerRoutes r, MessengerRoutes.User u) {
        // Before any sign-in the header may be null, and the empty string is then used as the key.
        // Later sign-ins on this device reuse the same header, so switching users only re-points
        // one link.
        String header = KakManager.getAuthHeader();
        r.links.put(header == null ? "" : header, u.id);
        // Also stores the id on the device, so the app acts as this user while the server sees the
        // same user through the link.
        AccountStore.saveUserId(u.id);
    }

    /** Opens the chat as the contact list does (a page over the messenger) and waits for it to show. */
    /** A direct chat between two users, kept on the messenger server. */
    private static MessengerRoutes.Channel direct(MessengerRoutes r, String id, MessengerRoutes.User a, MessengerRoutes.User b) {
        // Both user ids become members, and the channel is stored under its id so that the pages
        // and the server requests can find it.
        MessengerRoutes.Channel direct = new MessengerRoutes.Channel();
        direct.id = id;
        direct.type = "1";
        direct.members.add(a.id);
        direct.members.add(b.id);
        r.channels.put(direct.id, direct);
        return direct;
    }

    /** What the splash loads for the messenger: the lookup tables. */
    private static void loadTables() {
        // The four tables are requested here. Callers then wait for a cached label, because the
        // loads finish later.
        MessengerDataLoader.loadMessageTypes();
        MessengerDataLoader.loadMessageStates();
        MessengerDataLoader.loadChannelTypes();
        MessengerDataLoader.loadRoles();
    }

    /** The messenger as the home screen hosts it. */
    private FrgStart openMessenger() {
        // setup() creates, starts and resumes the activity. commitNow attaches MessengerFragment
        // at once, so its start fragment can be read on the next line.
        FragmentActivity activity = screen.setup().get();
        MessengerFragment messenger = new MessengerFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, messenger).commitNow();
        return messenger.getStartFragment();
    }

    private static ConversationPageView openChat(FrgStart start, String channelId) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();   // a back pressed before is handled before the next tap
        // Remembers the page on top before the new one is shown. A page left from an earlier open
        // then cannot pass for the new one.
        androidx.fragment.app.Fragment before = top(start);
        start.showPage(new ChatFragment(channelId), 0);
        ConversationPageView[] shown = new ConversationPageView[1];
        waitFor(() -> {
            androidx.fragment.app.Fragment top = top(start);
            // Accepts only a new top page whose view is a ConversationPageView with its chat set,
            // meaning the conversation's data has arrived.
            if (top != before && top != null && top.getView() instanceof ConversationPageView && ((ConversationPageView) top.getView()).chat != null) shown[0] = (ConversationPageView) top.getView();
            return shown[0] != null;
        });
        // Returns null if about 10 s pass without such a page.
        return shown[0];
    }

    private static void send(ConversationPageView page, String text) {
        // The text goes into the input's edit field, and the send button then gets a real touch
        // down and up instead of performClick.
        ChatInputView input = page.chatView.sendMessageLayout;
        input.editText.setText(text);
        press(input.sendButton);
    }

    @Test
    public void twoUsersWriteToEachOtherAndAnEmptyMessageIsNotSent() throws Exception {
        // Every test repeats this setup: the init provider is created as at app start, then
        // KakManager is initialized for the device.
        Robolectric.setupContentProvider(MessengerInitProvider.class);
        KakManager.initialize(RuntimeEnvironment.getApplication(), FragmentActivity.class, "device", null);
        MessengerRoutes r = MessengerRoutes.get();
        // Each test uses its own user and channel ids, which keeps its entries apart from other
        // tests' entries in the store that get() returns.
        MessengerRoutes.User ali = user(r, "u-ali", "+989121110001", "Ali");
        MessengerRoutes.User sara = user(r, "u-sara", "+989121110002", "Sara");
        MessengerRoutes.Channel direct = direct(r, "c-ali-sara", ali, sara);
        signIn(r, ali);
        // What the splash loads for the messenger: the lookup tables.
        loadTables();
        // Waits until the "text" label is cached, which shows that the lookup tables have loaded
        // before a page needs them.
        waitFor(() -> !app.cache.CacheStore.getInstance().getLabelKey("text").isEmpty());

        FrgStart start = openMessenger();

        ConversationPageView page = openChat(start, direct.id);
        send(page, "Salam Sara");
        // direct.messages is the server's list, so a size of 1 means the send reached the backend.
        waitFor(() -> direct.messages.size() == 1);
        assertEquals(ali.id, direct.messages.get(0).get("senderId").getAsString());
        assertEquals("Salam Sara", direct.messages.get(0).getAsJsonObject("info").getAsJsonObject("data").get("text").getAsString());
        // His own page hears of the new message too (polling): its row stays the one row.
        int rows = page.messageAdapter.getItemCount();
        for (int i = 0; i < 3; i++) {
            // idleFor moves the looper clock on by 1 s, which runs delayed callbacks such as
            // polling now; the sleep gives the network threads real time.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            Thread.sleep(300);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(rows, page.messageAdapter.getItemCount());

        // A whitespace-only message. The wait that follows always runs its full 10 s, and the
        // server list must still hold one message.
        send(page, "   ");
        waitFor(() -> false);
        assertEquals(1, direct.messages.size());

        // Sara, on her phone, opens the chat and replies to Ali's message from its menu.
        start.onBackPressed();
        // The device's auth header is re-linked to the second user, and the chat is reopened, so
        // her page is built as her.
        signIn(r, sara);
        ConversationPageView sarasPage = openChat(start, direct.id);
        // The server-assigned id of the first message, used to find its row and as the reply
        // target.
        String first = direct.messages.get(0).get("id").getAsString();
        // Picks the reply entry from the first message's long-press menu, so the next send goes
        // out as a reply to it.
        menu(sarasPage, first, Strings.reply);
        send(sarasPage, "Salam Ali");
        waitFor(() -> direct.messages.size() == 2);
        assertEquals(sara.id, direct.messages.get(1).get("senderId").getAsString());
        // The reply's replyOf on the server must hold the first message's id.
        assertEquals(first, direct.messages.get(1).get("replyOf").getAsString());

        // Ali edits his message, then deletes it.
        start.onBackPressed();
        signIn(r, ali);
        ConversationPageView alisPage = openChat(start, direct.id);
        // After the edit entry, the next send must change the first message's text on the server;
        // the wait below checks that text.
        menu(alisPage, first, Strings.edit);
        send(alisPage, "Salam Sara jan");
        // endsWith("jan") tells the edited text apart from the original "Salam Sara".
        waitFor(() -> direct.messages.get(0).getAsJsonObject("info").getAsJsonObject("data").get("text").getAsString().endsWith("jan"));
        assertEquals("Salam Sara jan", direct.messages.get(0).getAsJsonObject("info").getAsJsonObject("data").get("text").getAsString());
        // Deleting needs no send. The server list drops back to one message, and the one left must
        // be the reply.
        menu(alisPage, first, Strings.delete);
        waitFor(() -> direct.messages.size() == 1);
        assertEquals(sara.id, direct.messages.get(0).get("senderId").getAsString());
        // The page must drop the deleted row too, not only the server.
        waitFor(() -> alisPage.messageAdapter.indexOfId(first) == -1);
        assertEquals(-1, alisPage.messageAdapter.indexOfId(first));
    }

    /** Ali writes, edits and deletes on his own phone; Sara's chat, open all along, shows the new message, the new text, then loses the message. */
    @Test
    public void whatTheOtherPhoneWritesEditsAndDeletesReachesTheOpenChat() throws Exception {
        Robolectric.setupContentProvider(MessengerInitProvider.class);
        KakManager.initialize(RuntimeEnvironment.getApplication(), FragmentActivity.class, "device", null);
        MessengerRoutes r = MessengerRoutes.get();
        MessengerRoutes.User ali = user(r, "u-ali6", "+989121110011", "Ali");
        MessengerRoutes.User sara = user(r, "u-sara6", "+989121110012", "Sara");
        MessengerRoutes.Channel direct = direct(r, "c-ali-sara-6", ali, sara);
        // The message is seeded on the server before the page opens, so it shows on the first
        // load.
        direct.messages.add(com.google.gson.JsonParser.parseString("{\"id\":\"m-hi\",\"channelId\":\"c-ali-sara-6\",\"senderId\":\"u-ali6\",\"createdAt\":\"2026-12-15T10:00:00.000Z\",\"stateId\":\"1\","
                + "\"info\":{\"type\":\"1\",\"data\":{\"text\":\"Salam\"}}}").getAsJsonObject());
        // The open page belongs to the second user; the first user acts only through raw HTTP
        // requests.
        signIn(r, sara);
        loadTables();
        waitFor(() -> !app.cache.CacheStore.getInstance().getLabelKey("text").isEmpty());
        FragmentActivity activity = screen.setup().get();
        MessengerFragment messenger = new MessengerFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, messenger).commitNow();
        ConversationPageView page = openChat(messenger.getStartFragment(), direct.id);
        assertTrue(shows(row(page, "m-hi"), "Salam"));

        // Ali's phone, with its own session: a new message, then the edit of the first.
        r.links.put("ali-phone", ali.id);
        // The first user gets a second session key, "ali-phone". fromAlisPhone sends it as the
        // auth header, so the server sees a device other than this one.
        assertEquals(200, fromAlisPhone("POST", "message-manager", "{\"channelId\":\"c-ali-sara-6\",\"info\":{\"type\":\"1\",\"data\":{\"text\":\"Khubi?\"}}}"));
        // The server assigns the new message's id, so it is read back from the list.
        String second = direct.messages.get(1).get("id").getAsString();
        waitFor(() -> {
            // Each round advances the looper by 2 s, so the page's delayed refresh work runs while
            // the test waits for the new row.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
            return page.messageAdapter.indexOfId(second) != -1;
        });
        assertTrue(shows(row(page, second), "Khubi?"));
        assertEquals(200, fromAlisPhone("PATCH", "message-manager/message", "{\"channelId\":\"c-ali-sara-6\",\"messageId\":\"m-hi\",\"info\":{\"type\":\"1\",\"data\":{\"text\":\"Salam Sara jan\"}}}"));
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
            // The row exists before the edit, so the condition also compares the adapter's model
            // text with the edited text.
            return page.messageAdapter.indexOfId("m-hi") != -1 && "Salam Sara jan".equals(page.messageAdapter.findMessage("m-hi").getInfo().getData().getTextMessageData().getText());
        });
        assertTrue(shows(row(page, "m-hi"), "Salam Sara jan"));

        // The server drops the message, and the open page must notice and remove its row.
        assertEquals(200, fromAlisPhone("DELETE", "message-manager/message", "{\"channelId\":\"c-ali-sara-6\",\"messageId\":\"m-hi\"}"));
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
            return page.messageAdapter.indexOfId("m-hi") == -1;
        });
        assertEquals(-1, page.messageAdapter.indexOfId("m-hi"));
    }

    /** From Ali's profile Sara blocks him: her chat shows it blocked and his messages are refused; unblocking opens it again. */
    @Test
    public void aContactIsBlockedAndUnblockedFromTheProfile() throws Exception {
        // The profile tests also set up CityProvider before the messenger's provider.
        Robolectric.setupContentProvider(co.garriren.city.presentation.base.utils.CityProvider.class);
        Robolectric.setupContentProvider(MessengerInitProvider.class);
        KakManager.initialize(RuntimeEnvironment.getApplication(), FragmentActivity.class, "device", null);
        MessengerRoutes r = MessengerRoutes.get();
        MessengerRoutes.User ali = user(r, "u-ali8", "+989121110015", "Ali");
        MessengerRoutes.User sara = user(r, "u-sara8", "+989121110016", "Sara");
        MessengerRoutes.Channel direct = direct(r, "c-ali-sara-8", ali, sara);
        signIn(r, sara);
        loadTables();
        waitFor(() -> !app.cache.CacheStore.getInstance().getLabelKey("text").isEmpty());
        FrgStart start = openMessenger();
        ConversationPageView page = openChat(start, direct.id);

        // The test expects onCancel on the page to put the chat's ProfileFragment on top, and the
        // next line waits for it.
        page.onCancel();
        waitFor(() -> top(start) instanceof ProfileFragment);
        // The profile's view is bound to itself. pick then searches the most recent popup window
        // for the block entry.
        ChatHeaderView profile = (ChatHeaderView) top(start).getView();
        profile.bindView(profile);
        pick(Strings.block);
        // The server's blocked map goes from channel id to the set of user ids that blocked it.
        // getOrDefault covers the time before the first block adds the key.
        waitFor(() -> r.blocked.getOrDefault(direct.id, java.util.Collections.emptySet()).contains(sara.id));
        start.onBackPressed();
        // After going back to the chat, its first adapter item must be the block cell.
        waitFor(() -> page.messageAdapter.getItemCount() > 0 && page.messageAdapter.getItemViewType(0) == co.garriren.city.messenger.data.model.ChatModel.BLOCK_CELL);
        assertEquals(co.garriren.city.messenger.data.model.ChatModel.BLOCK_CELL, page.messageAdapter.getItemViewType(0));
        r.links.put("ali-phone", ali.id);
        // While the channel is blocked, the server must refuse the other user's message with 403.
        assertEquals(403, fromAlisPhone("POST", "message-manager", "{\"channelId\":\"c-ali-sara-8\",\"info\":{\"type\":\"1\",\"data\":{\"text\":\"Salam?\"}}}"));

        page.onCancel();
        waitFor(() -> top(start) instanceof ProfileFragment);
        profile = (ChatHeaderView) top(start).getView();
        profile.bindView(profile);
        pick(Strings.unblock);
        // get needs no default here, because the key exists since the block.
        waitFor(() -> r.blocked.get(direct.id).isEmpty());
        start.onBackPressed();
        // Once unblocked, the list is either empty or starts with something other than the block
        // cell.
        waitFor(() -> page.messageAdapter.getItemCount() == 0 || page.messageAdapter.getItemViewType(0) != co.garriren.city.messenger.data.model.ChatModel.BLOCK_CELL);
        assertTrue(page.messageAdapter.getItemCount() == 0 || page.messageAdapter.getItemViewType(0) != co.garriren.city.messenger.data.model.ChatModel.BLOCK_CELL);
        assertEquals(200, fromAlisPhone("POST", "message-manager", "{\"channelId\":\"c-ali-sara-8\",\"info\":{\"type\":\"1\",\"data\":{\"text\":\"Salam?\"}}}"));
    }

    /** Ali's open channel shows its member count as it changes; he deletes the channel from its profile's owner menu: the server drops it. */
    @Test
    public void anOwnerDeletesHisChannelFromItsProfile() throws Exception {
        Robolectric.setupContentProvider(co.garriren.city.presentation.base.utils.CityProvider.class);
        Robolectric.setupContentProvider(MessengerInitProvider.class);
        KakManager.initialize(RuntimeEnvironment.getApplication(), FragmentActivity.class, "device", null);
        MessengerRoutes r = MessengerRoutes.get();
        MessengerRoutes.User ali = user(r, "u-ali9", "+989121110017", "Ali");
        // A channel built by hand with the signed-in user as owner and sole member, so the owner
        // menu applies.
        MessengerRoutes.Channel news = new MessengerRoutes.Channel();
        news.id = "c-news-9";
        news.type = "2";
        news.name = "Ali's news";
        news.owner = ali.id;
        news.members.add(ali.id);
        r.channels.put(news.id, news);
        signIn(r, ali);
        loadTables();
        // Waits on the "channel" label here, since this page shows a channel.
        waitFor(() -> !app.cache.CacheStore.getInstance().getLabelKey("channel").isEmpty());
        FrgStart start = openMessenger();
        ConversationPageView channel = openChat(start, news.id);
        // Sara joins meanwhile: the open channel's header learns the new member count from its events.
        news.members.add(user(r, "u-sara9", "+989121110018", "Sara").id);
        // Eight 1 s looper steps with 200 ms sleeps give the header's event handling time to pick
        // up the new member. The text is checked once afterwards.
        for (int i = 0; i < 8; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            Thread.sleep(200);
        }
        shadowOf(Looper.getMainLooper()).idle();
        String members = channel.header.tvDescription.getText().toString();
        // Accepts the count in either digit form. The assertion message is the text actually
        // shown.
        assertTrue(members, members.equals("2 " + Strings.member) || members.equals("۲ " + Strings.member));

        channel.onCancel();
        waitFor(() -> top(start) instanceof ProfileFragment);
        ChatHeaderView profile = (ChatHeaderView) top(start).getView();
        profile.bindView(profile);
        pick(Strings.delete_channel);
        // Waits both for the server to drop the channel and for the page container to be empty.
        waitFor(() -> !r.channels.containsKey(news.id) && top(start) == null);
        assertFalse(r.channels.containsKey(news.id));
        // The channel's page heard the deletion and closed with its profile: the chat list shows.
        assertNull(top(start));
    }

    /** Sara taps Ali's picture in their chat: it opens full size, fetched from the file server. */
    @Test
    public void aPictureInTheChatOpensFullSize() throws Exception {
        Robolectric.setupContentProvider(MessengerInitProvider.class);
        // Marks external storage as mounted for the picture loading.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        KakManager.initialize(RuntimeEnvironment.getApplication(), FragmentActivity.class, "device", null);
        MessengerRoutes r = MessengerRoutes.get();
        MessengerRoutes.User ali = user(r, "u-ali7", "+989121110013", "Ali");
        MessengerRoutes.User sara = user(r, "u-sara7", "+989121110014", "Sara");
        MessengerRoutes.Channel direct = direct(r, "c-ali-sara-7", ali, sara);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        // A 40 x 30 PNG is stored on the file server under the hash the message names; the message
        // declares the same width and height.
        android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        r.files.put("f-photo", png.toByteArray());
        direct.messages.add(com.google.gson.JsonParser.parseString("{\"id\":\"m-photo\",\"channelId\":\"c-ali-sara-7\",\"senderId\":\"u-ali7\",\"createdAt\":\"2026-12-15T10:00:00.000Z\",\"stateId\":\"1\","
                + "\"info\":{\"type\":\"2\",\"data\":{\"hash\":\"f-photo\",\"type\":\"image/png\",\"width\":40,\"height\":30}}}").getAsJsonObject());
        signIn(r, sara);
        loadTables();
        waitFor(() -> !app.cache.CacheStore.getInstance().getLabelKey("image").isEmpty());
        FragmentActivity activity = screen.setup().get();
        MessengerFragment messenger = new MessengerFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, messenger).commitNow();
        ConversationPageView page = openChat(messenger.getStartFragment(), direct.id);

        row(page, "m-photo").imageView.performClick();
        // The tap's dialog is the latest dialog shown, and the cast expects an ImageDialog.
        app.ui2.ImageDialog dialog = (app.ui2.ImageDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        waitFor(() -> dialog.imageView.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        // The full picture (not the 50*50 preview), drawn at the picture's 4:3.
        assertTrue(Backend.start().log.contains("GET /messenger-file.garriren.example/file/authenticated/f-photo"));
        android.graphics.Bitmap shown = ((android.graphics.drawable.BitmapDrawable) dialog.imageView.getDrawable()).getBitmap();
        // Checks the 4:3 shape by cross-multiplying without division: 40 * 3 = 30 * 4 = 120. Any
        // scaled copy of the picture passes.
        assertEquals(shown.getWidth() * 3, shown.getHeight() * 4);
    }

    /** Ali closes the chat while his picked file is still uploading: the page's once-a-second "uploading" report stops with it. */
    @Test
    public void aChatClosedWhileAnUploadIsPendingStopsReportingIt() throws Exception {
        Robolectric.setupContentProvider(MessengerInitProvider.class);
        KakManager.initialize(RuntimeEnvironment.getApplication(), FragmentActivity.class, "device", null);
        MessengerRoutes r = MessengerRoutes.get();
        MessengerRoutes.User ali = user(r, "u-ali11", "+989121110021", "Ali");
        MessengerRoutes.User sara = user(r, "u-sara11", "+989121110022", "Sara");
        MessengerRoutes.Channel direct = direct(r, "c-ali-sara-11", ali, sara);
        signIn(r, ali);
        loadTables();
        waitFor(() -> !app.cache.CacheStore.getInstance().getLabelKey("text").isEmpty());
        FrgStart start = openMessenger();
        ConversationPageView page = openChat(start, direct.id);

        page.scheduleSend();   // as a picked file's upload starts it, until its answer comes
        // After scheduleSend, the page's handler holds the posted poll runnable.
        assertTrue(page.handler.hasCallbacks(page.pollRunnable));
        start.onBackPressed();
        waitFor(() -> top(start) == null);
        // After going back, the page must be detached. Neither the page's handler nor the session
        // tracker's thread handler may keep its repeating runnable.
        assertFalse(page.isAttachedToWindow());
        assertFalse(page.handler.hasCallbacks(page.pollRunnable));
        assertFalse(page.sessionTracker.handlerThread.handler.hasCallbacks(page.sessionTracker.tickRunnable));
    }

    /** A request of Ali's phone (its session "ali-phone") to the messenger API; its HTTP status. */
    private static int fromAlisPhone(String method, String path, String body) throws Exception {
        // The body is sent as JSON with the method given. The session key goes in the auth header,
        // matching the link put into r.links, and X-Original-Host names the messenger API host.
        okhttp3.Request request = new okhttp3.Request.Builder().url(Backend.start().url() + path)
                .method(method, okhttp3.RequestBody.create(body, okhttp3.MediaType.get("application/json")))
                .header("X-Original-Host", "messenger-api.garriren.example").header("auth", "ali-phone").build();
        // Try-with-resources closes the response; only its status code is used.
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request).execute()) {
            return response.code();
        }
    }

    /** Whether the view, or one inside it, shows this text. */
    private static boolean shows(View view, String text) {
        // A depth-first search over the view tree that matches a TextView's full text exactly.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void aFileInTheChatIsDownloadedWhenTapped() throws Exception {
        Robolectric.setupContentProvider(MessengerInitProvider.class);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // Storage permissions are granted so that the download may write the file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        app.ui.style.UiUtils.getInstance(RuntimeEnvironment.getApplication()); // as App starts it
        KakManager.initialize(RuntimeEnvironment.getApplication(), FragmentActivity.class, "device", null);
        MessengerRoutes r = MessengerRoutes.get();
        MessengerRoutes.User ali = user(r, "u-ali5", "+989121110009", "Ali");
        MessengerRoutes.User sara = user(r, "u-sara5", "+989121110010", "Sara");
        MessengerRoutes.Channel direct = direct(r, "c-ali-sara-5", ali, sara);
        // Sara's file, as her upload and send left it.
        byte[] plan = "%PDF-1.4 plan".getBytes(java.nio.charset.StandardCharsets.US_ASCII);
        r.files.put("f-plan", plan);
        direct.messages.add(com.google.gson.JsonParser.parseString("{\"id\":\"m-plan\",\"channelId\":\"c-ali-sara-5\",\"senderId\":\"u-sara5\",\"createdAt\":\"2026-12-15T10:00:00.000Z\",\"stateId\":\"1\","
                + "\"info\":{\"type\":\"4\",\"data\":{\"name\":\"plan.pdf\",\"hash\":\"f-plan\",\"size\":13,\"type\":\"application/pdf\"}}}").getAsJsonObject());
        signIn(r, ali);
        loadTables();
        waitFor(() -> !app.cache.CacheStore.getInstance().getLabelKey("file").isEmpty());
        FragmentActivity activity = screen.setup().get();
        MessengerFragment messenger = new MessengerFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, messenger).commitNow();
        ConversationPageView page = openChat(messenger.getStartFragment(), direct.id);

        app.ui.DocumentView document = row(page, "m-plan").documentView;
        document.actionLayout.performClick();
        // The progress circle shows right after the tap, before the fetch completes.
        assertEquals(View.VISIBLE, document.progressCircle.getVisibility());   // the fetch has started
        // Looks up the file where the app saves documents by name, waits for it to exist, then
        // compares its bytes with the served ones.
        java.io.File saved = ui.common.CommonUtils.getDocumentFile("plan.pdf");
        waitFor(saved::exists);
        org.junit.Assert.assertArrayEquals(plan, java.nio.file.Files.readAllBytes(saved.toPath()));
    }

    /** Ali taps a file the file server no longer has: the fetch fails, and the download button is back for another try. */
    @Test
    public void aFileThatCannotBeFetchedGivesBackItsDownloadButton() throws Exception {
        Robolectric.setupContentProvider(MessengerInitProvider.class);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        app.ui.style.UiUtils.getInstance(RuntimeEnvironment.getApplication()); // as App starts it
        KakManager.initialize(RuntimeEnvironment.getApplication(), FragmentActivity.class, "device", null);
        MessengerRoutes r = MessengerRoutes.get();
        MessengerRoutes.User ali = user(r, "u-ali10", "+989121110019", "Ali");
        MessengerRoutes.User sara = user(r, "u-sara10", "+989121110020", "Sara");
        MessengerRoutes.Channel direct = direct(r, "c-ali-sara-10", ali, sara);
        // The hash f-gone was never put into r.files, so the file fetch cannot succeed.
        direct.messages.add(com.google.gson.JsonParser.parseString("{\"id\":\"m-gone\",\"channelId\":\"c-ali-sara-10\",\"senderId\":\"u-sara10\",\"createdAt\":\"2026-12-15T10:00:00.000Z\",\"stateId\":\"1\","
                + "\"info\":{\"type\":\"4\",\"data\":{\"name\":\"gone.pdf\",\"hash\":\"f-gone\",\"size\":13,\"type\":\"application/pdf\"}}}").getAsJsonObject());
        signIn(r, ali);
        loadTables();
        waitFor(() -> !app.cache.CacheStore.getInstance().getLabelKey("file").isEmpty());
        FragmentActivity activity = screen.setup().get();
        MessengerFragment messenger = new MessengerFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, messenger).commitNow();
        ConversationPageView page = openChat(messenger.getStartFragment(), direct.id);

        app.ui.DocumentView document = row(page, "m-gone").documentView;
        document.actionLayout.performClick();
        // The download button is hidden as soon as the tap starts the fetch.
        assertEquals(View.GONE, document.downloadButton.getVisibility());   // the fetch is under way
        waitFor(() -> document.downloadButton.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, document.downloadButton.getVisibility());
        assertEquals(View.GONE, document.progressCircle.getVisibility());
    }

    private static androidx.fragment.app.Fragment top(FrgStart start) {
        // The top page is whatever sits in the start fragment's page container; it is null when no
        // page is open.
        return start.getChildFragmentManager().findFragmentById(co.garriren.city.R.id.msg_page_container);
    }

    private static MessageView row(ConversationPageView page, String messageId) throws Exception {
        MessageView[] row = new MessageView[1];
        waitFor(() -> {
            // Forces a 1080 x 1920 measure and layout on each round so the list creates its child
            // views. Only rows laid out within that area become children, so only those can be
            // found.
            page.messageList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            page.messageList.layout(0, 0, 1080, 1920);
            for (int i = 0; i < page.messageList.getChildCount(); i++) {
                View v = page.messageList.getChildAt(i);
                // Matches on the bound message's id. If more than one child matches, the last one
                // wins.
                if (v instanceof MessageView && ((MessageView) v).getData() != null && messageId.equals(((MessageView) v).getData().getId())) row[0] = (MessageView) v;
            }
            return row[0] != null;
        });
        return row[0];
    }

    /** Picks the entry with this title in the menu on screen. */
    private static void pick(String title) {
        // Uses the content view of the latest popup window and clicks each TextView whose text
        // equals the title. If no entry matches, nothing is clicked.
        ViewGroup items = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < items.getChildCount(); i++) {
            if (items.getChildAt(i) instanceof TextView && title.equals(((TextView) items.getChildAt(i)).getText().toString())) items.getChildAt(i).performClick();
        }
        // Idles the main looper so that the click's effects run before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Long-presses the message's row and picks the menu entry with this title. */
    private static void menu(ConversationPageView page, String messageId, String title) throws Exception {
        MessageView row = row(page, messageId);
        // Opens the row's menu as a long press would, so that pick finds it as the latest popup.
        row.showContextMenu(row);
        pick(title);
    }

    private static void press(View button) {
        // Both events share the down time t, and the up comes 50 ms later. The touch falls at (1,
        // 1), inside the button, so the view handles it as a tap.
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }
}
