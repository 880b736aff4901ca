package co.garriren.city.messenger;

import static org.junit.Assert.assertEquals;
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
import app.chat.header.ChatPageView2;
import app.chat.ui.ChatInputView;
import backend.Backend;
import backend.MessengerRoutes;
import co.garriren.city.messenger.common.MessengerDataLoader;
import co.garriren.city.messenger.common.MessengerInitProvider;
import co.garriren.city.messenger.presentation.app.view.fragment.FrgStart;
import co.garriren.city.messenger.presentation.chat_page.view.fragment.ChatFragment;
import co.garriren.city.messenger.presentation.main.MessengerFragment;
import co.garriren.core.KakManager;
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

    @BeforeClass
    public static void servers() {
        System.setProperty("garriren.server", Backend.start().url());
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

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
        String header = KakManager.getAuthHeader();
        r.links.put(header == null ? "" : header, u.id);
        AccountStore.saveUserId(u.id);
    }

    /** Opens the chat as the contact list does (a page over the messenger) and waits for it to show. */
    private static ChatPageView2 openChat(FrgStart start, String channelId) throws Exception {
        start.showPage(new ChatFragment(channelId), 0);
        ChatPageView2[] shown = new ChatPageView2[1];
        waitFor(() -> {
            androidx.fragment.app.Fragment top = start.getChildFragmentManager().findFragmentById(co.garriren.city.R.id.msg_page_container);
            if (top != null && top.getView() instanceof ChatPageView2 && ((ChatPageView2) top.getView()).chat != null) shown[0] = (ChatPageView2) top.getView();
            return shown[0] != null;
        });
        return shown[0];
    }

    private static void send(ChatPageView2 page, String text) {
        ChatInputView input = page.chatView.sendMessageLayout;
        input.editText.setText(text);
        press(input.sendButton);
    }

    @Test
    public void twoUsersWriteToEachOtherAndAnEmptyMessageIsNotSent() throws Exception {
        Robolectric.setupContentProvider(MessengerInitProvider.class);
        KakManager.initialize(RuntimeEnvironment.getApplication(), FragmentActivity.class, "device", null);
        MessengerRoutes r = MessengerRoutes.get();
        MessengerRoutes.User ali = user(r, "u-ali", "+989121110001", "Ali");
        MessengerRoutes.User sara = user(r, "u-sara", "+989121110002", "Sara");
        MessengerRoutes.Channel direct = new MessengerRoutes.Channel();
        direct.id = "c-ali-sara";
        direct.type = "1";
        direct.members.add(ali.id);
        direct.members.add(sara.id);
        r.channels.put(direct.id, direct);
        signIn(r, ali);
        // What the splash loads for the messenger: the lookup tables.
        MessengerDataLoader.loadMessageTypes();
        MessengerDataLoader.loadMessageStates();
        MessengerDataLoader.loadChannelTypes();
        MessengerDataLoader.loadRoles();
        waitFor(() -> !app.cache.CacheStore.getInstance().getLabelKey("text").isEmpty());

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MessengerFragment messenger = new MessengerFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, messenger).commitNow();
        FrgStart start = messenger.getStartFragment();

        ChatPageView2 page = openChat(start, direct.id);
        send(page, "Salam Sara");
        waitFor(() -> direct.messages.size() == 1);
        assertEquals(ali.id, direct.messages.get(0).get("senderId").getAsString());
        assertEquals("Salam Sara", direct.messages.get(0).getAsJsonObject("info").getAsJsonObject("data").get("text").getAsString());

        send(page, "   ");
        waitFor(() -> false);
        assertEquals(1, direct.messages.size());

        // Sara, on her phone, opens the chat and replies to Ali's message from its menu.
        start.onBackPressed();
        signIn(r, sara);
        ChatPageView2 sarasPage = openChat(start, direct.id);
        String first = direct.messages.get(0).get("id").getAsString();
        menu(sarasPage, first, Strings.reply);
        send(sarasPage, "Salam Ali");
        waitFor(() -> direct.messages.size() == 2);
        assertEquals(sara.id, direct.messages.get(1).get("senderId").getAsString());
        assertEquals(first, direct.messages.get(1).get("replyOf").getAsString());

        // Ali edits his message, then deletes it.
        start.onBackPressed();
        signIn(r, ali);
        ChatPageView2 alisPage = openChat(start, direct.id);
        menu(alisPage, first, Strings.edit);
        send(alisPage, "Salam Sara jan");
        waitFor(() -> direct.messages.get(0).getAsJsonObject("info").getAsJsonObject("data").get("text").getAsString().endsWith("jan"));
        assertEquals("Salam Sara jan", direct.messages.get(0).getAsJsonObject("info").getAsJsonObject("data").get("text").getAsString());
        menu(alisPage, first, Strings.delete);
        waitFor(() -> direct.messages.size() == 1);
        assertEquals(sara.id, direct.messages.get(0).get("senderId").getAsString());
    }

    /** Long-presses the message's row and picks the menu entry with this title. */
    private static void menu(ChatPageView2 page, String messageId, String title) throws Exception {
        MessageView[] row = new MessageView[1];
        waitFor(() -> {
            page.messageList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            page.messageList.layout(0, 0, 1080, 1920);
            for (int i = 0; i < page.messageList.getChildCount(); i++) {
                View v = page.messageList.getChildAt(i);
                if (v instanceof MessageView && ((MessageView) v).getData() != null && messageId.equals(((MessageView) v).getData().getId())) row[0] = (MessageView) v;
            }
            return row[0] != null;
        });
        row[0].showContextMenu(row[0]);
        ViewGroup items = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < items.getChildCount(); i++) {
            if (items.getChildAt(i) instanceof TextView && title.equals(((TextView) items.getChildAt(i)).getText().toString())) items.getChildAt(i).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void press(View button) {
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }
}
