package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static start.MessengerApp.menu;
import static start.MessengerApp.row;
import static start.MessengerApp.send;
import static start.MessengerApp.shows;
import static start.MessengerApp.showsSoon;
import static start.MessengerApp.waitFor;

import app.chat.header.ChatPageView2;
import backend.MessengerRoutes;
import co.garriren.city.messenger.common.res.Strings;
import com.google.gson.JsonObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Issue 10 from the start command's app: Ali, signed in to the messenger from the feed's Messenger
 * card, and Sara (her phone's calls to the messenger's servers) write to each other in a direct chat.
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

    /** She writes; he replies from her message's menu, edits and deletes his answer; her next message reaches his open chat; an empty one is not sent. */
    @Test
    public void twoUsersSendReplyEditAndDeleteAndAnEmptyMessageIsNotSent() throws Exception {
        MessengerApp.Phone sara = MessengerApp.Phone.signUp("+989120001002", "Sara");
        MessengerApp ali = new MessengerApp("+989120001001", "conversation-");
        String channelId = sara.direct(ali.me.id);
        String hers = sara.send(channelId, "1", "{\"text\":\"Salam Ali\"}");
        MessengerRoutes.Channel direct = MessengerRoutes.get().channels.get(channelId);

        ChatPageView2 page = ali.openChat("Sara");
        assertTrue(shows(row(page, hers), "Salam Ali"));
        menu(page, hers, Strings.reply);
        send(page, "Salam Sara");
        waitFor(() -> direct.messages.size() == 2);
        JsonObject mine = direct.messages.get(1);
        assertEquals(hers, mine.get("replyOf").getAsString());
        String id = mine.get("id").getAsString();
        assertTrue(shows(row(page, id), "Salam Sara"));

        // Spaces only: nothing is sent.
        send(page, "   ");
        waitFor(() -> false);
        assertEquals(2, direct.messages.size());

        menu(page, id, Strings.edit);
        send(page, "Salam Sara jan");
        assertTrue(showsSoon(page, id, "Salam Sara jan"));
        assertEquals("Salam Sara jan", direct.messages.get(1).getAsJsonObject("info").getAsJsonObject("data").get("text").getAsString());
        menu(page, id, Strings.delete);
        waitFor(() -> page.messageAdapter.indexOfId(id) == -1);
        assertEquals(-1, page.messageAdapter.indexOfId(id));
        assertEquals(1, direct.messages.size());

        String next = sara.send(channelId, "1", "{\"text\":\"Khubi?\"}");
        assertTrue(showsSoon(page, next, "Khubi?"));
        StartProgram.save(ali.home, "conversation-chat.png");
    }
}
