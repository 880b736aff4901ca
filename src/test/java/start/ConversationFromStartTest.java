package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.MessengerApp.find;
import static start.MessengerApp.menu;
import static start.MessengerApp.pick;
import static start.MessengerApp.press;
import static start.MessengerApp.row;
import static start.MessengerApp.send;
import static start.MessengerApp.shows;
import static start.MessengerApp.showsSoon;
import static start.MessengerApp.waitFor;

import android.app.Notification;
import android.app.NotificationManager;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import app.chat.header.ChatHeaderView;
import app.chat.header.ConversationPageView;
import backend.MessengerRoutes;
import base.BaseFragment;
import co.garriren.city.messenger.common.res.Strings;
import co.garriren.city.messenger.presentation.chat_page.view.fragment.ProfileFragment;
import co.garriren.kupush.presentation.service.FirebaseMessageService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * From the start command's app: Ali, signed in to the messenger from the feed's Messenger
 * card, and Sara (her phone's calls to the messenger's servers) write to each other in a direct chat;
 * he blocks and unblocks her; new messages are notified unless their chat is open.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConversationFromStartTest {

    @BeforeClass
    public static void servers() {
        StartProgram.servers();
    }

    @AfterClass
    public static void forget() throws Exception {
        StartProgram.forget();
    }

    /** She writes; he replies from her message's menu (quoting her under her name), edits and deletes his answer; her next message reaches his open chat; an empty one is not sent; the chat opened again shows what the server holds, oldest first. */
    @Test
    public void twoUsersSendReplyEditAndDeleteAndAnEmptyMessageIsNotSent() throws Exception {
        MessengerApp.Phone sara = MessengerApp.Phone.signUp("+989120001002", "Sara");
        MessengerApp ali = new MessengerApp("+989120001001", "conversation-");
        String channelId = sara.direct(ali.me.id);
        String hers = sara.send(channelId, "1", "{\"text\":\"Salam Ali\"}");
        MessengerRoutes.Channel direct = MessengerRoutes.get().channels.get(channelId);

        ConversationPageView page = ali.openChat("Sara");
        assertTrue(shows(row(page, hers), "Salam Ali"));
        menu(page, hers, Strings.reply);
        send(page, "Salam Sara");
        waitFor(() -> direct.messages.size() == 2);
        JsonObject mine = direct.messages.get(1);
        assertEquals(hers, mine.get("replyOf").getAsString());
        String id = mine.get("id").getAsString();
        assertTrue(shows(row(page, id), "Salam Sara"));
        // His answer quotes her message under her name.
        assertTrue(shows(row(page, id), "Sara :\n Salam Ali"));

        // Spaces only: nothing is sent.
        send(page, "   ");
        waitFor(() -> false);
        assertEquals(2, direct.messages.size());

        menu(page, id, Strings.edit);
        send(page, "Salam Sara jan");
        assertTrue(showsSoon(page, id, "Salam Sara jan"));
        assertEquals("Salam Sara jan", direct.messages.get(1).getAsJsonObject("info").getAsJsonObject("data").get("text").getAsString());
        // The polls' fetches of the edited message land before he deletes it (a later one would bring it back).
        waitFor(() -> false);
        menu(page, id, Strings.delete);
        waitFor(() -> page.messageAdapter.indexOfId(id) == -1);
        assertEquals(-1, page.messageAdapter.indexOfId(id));
        assertEquals(1, direct.messages.size());

        String next = sara.send(channelId, "1", "{\"text\":\"Khubi?\"}");
        assertTrue(showsSoon(page, next, "Khubi?"));
        StartProgram.save(ali.home, "conversation-chat.png");

        // Opened again: his deleted answer stays gone, an edited message shows its new text, and nothing is sent again.
        send(page, "Merci");
        waitFor(() -> direct.messages.size() == 3);
        String thanks = direct.messages.get(2).get("id").getAsString();
        menu(page, thanks, Strings.edit);
        send(page, "Merci, khubam");
        assertTrue(showsSoon(page, thanks, "Merci, khubam"));
        ConversationPageView again = ali.openChat("Sara");
        assertTrue(showsSoon(again, thanks, "Merci, khubam"));
        waitFor(() -> false);
        assertEquals(3, direct.messages.size());
        assertTrue(shows(row(again, thanks), "Merci, khubam"));
        // Oldest first, from the top.
        assertTrue(row(again, hers).getTop() < row(again, next).getTop() && row(again, next).getTop() < row(again, thanks).getTop());
        assertFalse(shows(again.messageList, "Salam Sara") || shows(again.messageList, "Salam Sara jan") || shows(again.messageList, "Merci"));
    }

    /**
     * From their chat's profile (covering the chat) he blocks Sara (the menu then offers to unblock, and the chat
     * opened next shows the unblock bar) and unblocks her (it offers to block again).
     */
    @Test
    public void aBlockedChatIsUnblockedFromItsProfile() throws Exception {
        MessengerApp.Phone sara = MessengerApp.Phone.signUp("+989120001008", "Sara");
        MessengerApp ali = new MessengerApp("+989120001007", "block-");
        String channelId = sara.direct(ali.me.id);
        sara.send(channelId, "1", "{\"text\":\"Salam\"}");
        for (boolean block : new boolean[] {true, false}) {
            ConversationPageView chat = ali.openChat("Sara");
            waitFor(() -> chat.chatView.sendMessageLayout.blockedLabel.isShown() == !block);
            assertEquals(!block, chat.chatView.sendMessageLayout.blockedLabel.isShown());
            chat.header.imgAvatar.performClick();
            waitFor(() -> ali.page() instanceof ProfileFragment);
            ChatHeaderView profile = (ChatHeaderView) ali.page().getView();
            assertFalse("the profile covers the chat", chat.isShown());
            if (block) StartProgram.save(ali.home, "conversation-profile.png");
            profile.headerBar.actionContainer.performClick();
            pick(block ? Strings.block : Strings.unblock);
            waitFor(() -> MessengerRoutes.get().blocked.getOrDefault(channelId, Collections.emptySet()).contains(ali.me.id) == block && profile.selectedChat.getChannelInfo().isBlocked() == block);
            assertEquals(block, MessengerRoutes.get().blocked.get(channelId).contains(ali.me.id));
            profile.headerBar.actionContainer.performClick();
            assertNotNull(find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), block ? Strings.unblock : Strings.block));
        }
    }

    /**
     * A message for a chat that is not open (Reza's new one, under his name, then Sara's once closed) is notified;
     * one for the open chat (Sara's, shown again after its profile over it closed) is not, and shows in it.
     */
    @Test
    public void aNewMessageIsNotifiedUnlessItsChatIsOpen() throws Exception {
        MessengerApp.Phone sara = MessengerApp.Phone.signUp("+989120001010", "Sara");
        MessengerApp.Phone reza = MessengerApp.Phone.signUp("+989120001011", "Reza");
        MessengerApp ali = new MessengerApp("+989120001009", "notify-");
        String saras = sara.direct(ali.me.id);
        ConversationPageView chat = ali.openChat("Sara");
        chat.header.imgAvatar.performClick();
        waitFor(() -> ali.page() instanceof ProfileFragment);
        ((BaseFragment) ali.page()).onBackPressed();
        waitFor(() -> ali.page() != null && ali.page().getView() == chat);
        // WorkManager as the manifest's androidx-startup entry sets it up (Robolectric runs none).
        WorkManager.initialize(RuntimeEnvironment.getApplication(), new Configuration.Builder().build());
        MessengerRoutes.get().takePushes(ali.me.id);
        // Reza's chat is new: the phone has not synced it yet.
        String rezas = reza.direct(ali.me.id);
        String khubi = sara.send(saras, "1", "{\"text\":\"Khubi?\"}");
        reza.send(rezas, "1", "{\"text\":\"Kojayi?\"}");
        assertEquals(Collections.singleton(rezas), notifiedAfterPushes(ali, 1));
        assertEquals("Reza", shadowOf(notifications()).getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertTrue(showsSoon(chat, khubi, "Khubi?"));

        ((BaseFragment) ali.page()).onBackPressed();
        StartProgram.settle();
        sara.send(saras, "1", "{\"text\":\"Kojayi?\"}");
        assertEquals(new HashSet<>(Arrays.asList(rezas, saras)), notifiedAfterPushes(ali, 2));

        // The display mode picked in the menu's settings; under "hide" a new message's notification names no sender, under the others it does.
        ali.home.onBackPressed();
        StartProgram.settle();
        press(StartProgram.shown(ali.home, "settingItemView"));
        StartProgram.settle();
        for (int mode : new int[] {2, 1, 0}) {
            press(StartProgram.shown(ali.home, "settingItemViewNotifications"));
            waitFor(() -> StartProgram.pickRow(mode));
            notifications().cancelAll();
            reza.send(rezas, "1", "{\"text\":\"Salam\"}");
            notifiedAfterPushes(ali, 1);
            CharSequence title = shadowOf(notifications()).getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TITLE);
            assertEquals(mode == 2 ? null : "Reza", title == null ? null : title.toString());
        }
    }

    private static NotificationManager notifications() {
        return RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
    }

    /** Hands the user's pushes to the app's FCM service as FCM does; the chats notified once this many are. */
    static Set<String> notifiedAfterPushes(MessengerApp user, int chats) {
        for (JsonObject push : MessengerRoutes.get().takePushes(user.me.id)) {
            new FirebaseMessageService().onMessageReceived(new RemoteMessage.Builder("messenger@fcm").setMessageId("m" + push.hashCode())
                    .addData("message", push.toString()).addData("serviceId", MessengerRoutes.PUSH_SERVICE_ID).build());
        }
        Supplier<Set<String>> notified = () -> shadowOf(notifications()).getAllNotifications().stream().map(Notification::getChannelId).collect(Collectors.toSet());
        waitFor(() -> notified.get().size() >= chats);
        waitFor(() -> false);
        return notified.get();
    }
}
