/*
 * Drives the app end to end under Robolectric with native graphics: one user's phone, through
 * direct server calls, creates a channel and shares it in a direct chat, and the app's user
 * previews, joins, mutes and leaves it through the app's pages and popup menus. Steps are checked
 * both on the in-memory server routes and on what the app's views show, with waits that poll until
 * both agree. The last part checks that the direct chat left under the closed pages still receives
 * without a notification and still sends.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.MessengerApp.find;
import static start.MessengerApp.pick;
import static start.MessengerApp.row;
import static start.MessengerApp.send;
import static start.MessengerApp.shows;
import static start.MessengerApp.showsSoon;
import static start.MessengerApp.waitFor;

import app.chat.header.ChatHeaderView;
import app.chat.header.ChatPageView;
import app.chat.header.ConversationPageView;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import backend.MessengerRoutes;
import co.garriren.city.messenger.common.res.Strings;
import co.garriren.city.messenger.presentation.chat_page.view.fragment.PreviewChannelFragment;
import co.garriren.city.messenger.presentation.chat_page.view.fragment.ProfileFragment;
import java.util.Collections;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** From the start command's app: Sara's channel, shared in her chat with Ali, previewed, joined, muted and left by him. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChannelFromStartTest {

    /**
     * The shared servers start once for the whole class, and forget below runs after its last
     * test.
     */
    @BeforeClass
    public static void servers() {
        StartProgram.servers();
    }

    @AfterClass
    public static void forget() throws Exception {
        StartProgram.forget();
    }

    /** He previews her channel from the chat, joins, mutes it from its profile's menu and leaves it. */
    @Test
    public void aSharedChannelIsPreviewedJoinedMutedAndLeft() throws Exception {
        MessengerApp.Phone sara = MessengerApp.Phone.signUp("+989120001006", "Sara");
        MessengerApp ali = new MessengerApp("+989120001005", "channel-");
        String news = sara.call("POST", "channel-manager", "{\"name\":\"Sara's news\",\"description\":\"Daily news\"}")
                .getAsJsonObject("data").get("channelId").getAsString();
        String channelId = sara.direct(ali.me.id);
        // The shared message carries the new channel's id as joinId with its name and description;
        // the row tapped below is found by this message's id.
        String share = sara.send(channelId, "7", "{\"joinId\":\"" + news + "\",\"name\":\"Sara's news\",\"description\":\"Daily news\"}");
        MessengerRoutes.Channel channel = MessengerRoutes.get().channels.get(news);

        ConversationPageView chat = ali.openChat("Sara");
        row(chat, share).channelView.performClick();
        waitFor(() -> ali.page() instanceof PreviewChannelFragment);
        ChatPageView preview = (ChatPageView) ali.page().getView();
        assertTrue(shows(preview, "Sara's news"));
        preview.joinButton.performClick();
        // Joined: the channel's own page opens.
        waitFor(() -> ali.page() != null && ali.page().getView() instanceof ConversationPageView && ali.page().getView() != chat);
        assertTrue(channel.members.contains(ali.me.id));
        ConversationPageView page = (ConversationPageView) ali.page().getView();
        assertTrue(shows(page.header, "Sara's news"));

        // Its profile's menu: mute; the menu then offers to unmute.
        page.header.imgAvatar.performClick();
        waitFor(() -> ali.page() instanceof ProfileFragment);
        ChatHeaderView profile = (ChatHeaderView) ali.page().getView();
        profile.headerBar.actionContainer.performClick();
        pick(Strings.mute);
        // Waits for both the server's muted set and the profile's own copy of the channel info, so
        // the menu opened next reflects the change; getOrDefault covers the time before the
        // channel has any muted entry.
        waitFor(() -> MessengerRoutes.get().muted.getOrDefault(news, Collections.emptySet()).contains(ali.me.id) && profile.selectedChat.getChannelInfo().isMuted());
        assertTrue(MessengerRoutes.get().muted.get(news).contains(ali.me.id));
        profile.headerBar.actionContainer.performClick();
        // The popup shown by the second click is the latest one the application saw, so its
        // content must hold the unmute entry.
        assertNotNull(find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), Strings.unmute));

        // Leave: the channel's page closes with its profile.
        pick(Strings.leave_channel);
        // Leaving is done once the server drops the member and the page on top is neither the
        // channel's page nor its profile.
        waitFor(() -> !channel.members.contains(ali.me.id) && ali.page() != null && ali.page().getView() != page && ali.page().getView() != profile);
        assertFalse(channel.members.contains(ali.me.id));
        assertFalse(ali.page().getView() == page || ali.page().getView() == profile);
        StartProgram.save(ali.home, "channel-left.png");

        // Their chat, shown again once the preview and the channel's page over it closed: her next message shows, not
        // notified, and his answer takes its server id, stored once (the chat opened again sends nothing).
        assertTrue(ali.page().getView() == chat);
        WorkManager.initialize(RuntimeEnvironment.getApplication(), new Configuration.Builder().build());
        // Drops the pushes queued so far, so the check below sees only those caused by the next
        // message.
        MessengerRoutes.get().takePushes(ali.me.id);
        String next = sara.send(channelId, "1", "{\"text\":\"Didi?\"}");
        assertTrue(showsSoon(chat, next, "Didi?"));
        // With a count of zero the helper waits for no chat, and an empty set means the open chat
        // got no notification.
        assertTrue(ConversationFromStartTest.notifiedAfterPushes(ali, 0).isEmpty());
        MessengerRoutes.Channel direct = MessengerRoutes.get().channels.get(channelId);
        send(chat, "Are");
        // Three messages: the share, the other user's second message and this answer.
        waitFor(() -> direct.messages.size() == 3);
        assertTrue(showsSoon(chat, direct.messages.get(2).get("id").getAsString(), "Are"));
        ali.openChat("Sara");
        // A wait whose condition never holds gives anything the reopened chat might send time to
        // reach the server before the count is checked.
        waitFor(() -> false);
        assertEquals(3, direct.messages.size());
    }
}
