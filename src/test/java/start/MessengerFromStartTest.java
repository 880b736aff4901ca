package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;
import backend.Backend;
import backend.MessengerRoutes;
import co.garriren.city.messenger.common.res.Strings;
import co.garriren.city.messenger.presentation.app.view.fragment.FrgStart;
import co.garriren.city.messenger.presentation.chatsPage.view.fragment.ChatsFragment;
import co.garriren.city.messenger.presentation.login.view.fragment.CompleteProfileFragment;
import co.garriren.city.messenger.presentation.login.view.fragment.FrgCode;
import co.garriren.city.messenger.presentation.login.view.fragment.FrgPhone;
import co.garriren.city.messenger.presentation.login.view.fragment.FrgUserName;
import co.garriren.city.messenger.presentation.main.MessengerFragment;
import android.Manifest;
import android.content.Intent;
import android.provider.ContactsContract;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import app.channel.create.ChatsPageView;
import app.channel.create.CreateChannelView;
import app.channel.create.CreateChannelItemView;
import app.loading.LoadingContinueView;
import co.garriren.city.R;
import co.garriren.city.messenger.MessengerServicesTest;
import co.garriren.city.messenger.common.service.ContactService;
import co.garriren.city.messenger.common.service.ContactWatchService;
import app.chat.header.ChatHeaderView;
import app.chat.header.ChatPageView;
import app.chat.header.ConversationPageView;
import co.garriren.city.messenger.presentation.chat_page.view.fragment.PreviewChannelFragment;
import co.garriren.city.messenger.presentation.app.view.fragment.FrgSend;
import co.garriren.city.messenger.presentation.chat_page.view.fragment.ChatFragment;
import co.garriren.city.messenger.presentation.chat_page.view.fragment.ProfileFragment;
import share.ShareToView;
import co.garriren.city.messenger.presentation.chatsPage.view.fragment.AddChannelFragment;
import co.garriren.city.messenger.presentation.chatsPage.view.fragment.ContactFragment;
import co.garriren.city.messenger.presentation.chatsPage.view.fragment.CreateChannelFragment;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.time.Duration;
import java.util.ArrayList;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** From the start command's app: the feed's Messenger card, the messenger's sign-in, contacts, chats and channels. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessengerFromStartTest {

    private Activity home;
    private FrgStart start;

    @BeforeClass
    public static void servers() {
        StartProgram.servers();
    }

    @AfterClass
    public static void restore() throws Exception {
        StartProgram.forget();
    }

    /** FileProvider forgets the paths it cached for this test's data directory (the next test has its own). */
    @After
    public void forget() throws Exception {
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /** The program from its start to the home feed (city phone), then the feed's Messenger card. */
    private FrgStart openMessenger(String phone) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MessengerApp.freshProcess(app);
        StartProgram.createProviders(app);
        System.setProperty("phone", phone);
        try {
            home = StartProgram.run(app, "messenger-", new ArrayList<>());
        } finally {
            System.clearProperty("phone");
        }
        assertTrue(StartProgram.homeFeed(home));
        return tapMessengerCard();
    }

    /** The feed's Messenger card: the messenger's start (FrgStart) in the shell. */
    private FrgStart tapMessengerCard() throws Exception {
        View card = text(home.getWindow().getDecorView(), "Messenger");
        while (!card.isClickable()) card = (View) card.getParent();
        card.performClick();
        StartProgram.settle();
        // the feed's sheet slides away (GenderData → hidden) on the animation clock
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View sheet = home.findViewById(R.id.homeBottomSheet);
        assertTrue("the feed's sheet has slid off the screen", sheet.getTop() >= home.getWindow().getDecorView().getHeight());
        MessengerFragment messenger = messenger();
        assertNotNull("the Messenger card opens the messenger", messenger);
        start = messenger.getStartFragment();
        return start;
    }

    private Fragment screen() {
        return start.getNavHost().getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Types the messenger phone and the code sent to it (wrong first when asked), then a name, touches the gender's segment (if any) and Save: the chat list. */
    private void signIn(String mobile, boolean wrongFirst, String gender) throws Exception {
        waitFor(() -> screen() instanceof FrgPhone);
        FrgPhone phone = (FrgPhone) screen();
        phone.phoneView.setCode("98");
        phone.phoneView.setPhone(mobile.substring(3));
        phone.phoneView.sendButton.listener.onClick();
        waitFor(() -> screen() instanceof FrgCode);
        FrgCode code = (FrgCode) screen();
        String sent = MessengerRoutes.get().codes.get(mobile.substring(1));
        if (wrongFirst) {
            code.otpView.codeInput.setText(sent.equals("00000") ? "11111" : "00000");
            code.otpView.sendButton.listener.onClick();
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(Strings.wrong_otp, ShadowToast.getTextOfLatestToast());
            assertTrue(screen() instanceof FrgCode);
            // the code typed key by key turns Send on
            code.otpView.codeInput.editText.setText("");
            for (char c : sent.toCharArray()) code.otpView.codeInput.editText.append(String.valueOf(c));
            assertTrue(code.otpView.enabled);
        }
        code.otpView.codeInput.setText(sent);
        code.otpView.sendButton.listener.onClick();
        waitFor(() -> screen() instanceof FrgUserName);
        FrgUserName name = (FrgUserName) screen();
        name.userNameView.nameInput.editText.setText("Ali Rezaei");
        name.userNameView.sendButton.listener.onClick();
        waitFor(() -> screen() instanceof CompleteProfileFragment);
        LoadingContinueView save = ((CompleteProfileFragment) screen()).view.saveButton;
        if (gender != null) {
            TextView segment = (TextView) text(screen().getView(), gender);
            StartProgram.press(segment);
            reads(segment, segment, "messenger-profile.png");
            // Save's arrow shows: its middle pixel against the button's, 3:1 or more
            android.graphics.Bitmap shot = android.graphics.BitmapFactory.decodeFile("target/screens/messenger-profile.png");
            int[] b = new int[2], i = new int[2];
            save.getLocationInWindow(b);
            save.iconView.getLocationInWindow(i);
            assertTrue("Save's arrow", contrast(shot.getPixel(i[0] + save.iconView.getWidth() / 2, i[1] + save.iconView.getHeight() / 2), shot.getPixel(b[0] + save.getWidth() / 2, b[1] + 4)) >= 3);
        }
        reads(save, save.textView, "messenger-profile.png");
        StartProgram.press(save);
        waitFor(() -> screen() instanceof ChatsFragment);
    }

    @Test
    public void aUserSignsInToTheMessengerAndAWrongCodeIsRefused() throws Exception {
        openMessenger("+989120000901");
        signIn("+989350000901", true, Strings.man);
        assertTrue(screen() instanceof ChatsFragment);
        MessengerRoutes.User user = MessengerRoutes.get().users.values().stream().filter(u -> u.mobile.equals("+989350000901")).findFirst().get();
        assertEquals("Ali Rezaei", user.name);
        assertTrue("a random avatar from the file server", user.avatar.startsWith("avatar-"));
        assertEquals("the touched segment's gender", "1", user.gender);
        TextView invite = ((ChatsFragment) screen()).chatsView.addUserEmptyView.actionButton;
        // the empty chats' layer, shown two seconds (the app's clock) after the empty sync
        waitFor(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return invite.isShown() && invite.getWidth() > 0;
        });
        reads(invite, invite, "messenger-chats.png");
        // The chats page's settings button opens the settings, each row shown (none squeezed to nothing) in its PNG
        StartProgram.press(((ChatsFragment) screen()).chatsView.settingsButton);
        waitFor(() -> StartProgram.shown(home, "msg_root") != null);
        View settings = StartProgram.shown(home, "msg_root");
        StartProgram.save(home, "messenger-settings.png");
        for (int row : new int[] {R.id.balanceSettingItemView, R.id.settingItemView, R.id.inviteFriendSettingItemView, R.id.helpSettingItemView}) {
            View shown = settings.findViewById(row);
            assertTrue(shown.getResources().getResourceEntryName(row), shown.isShown() && shown.getHeight() > 0);
        }
        // the last, under the window's foot, reached by a finger's scroll
        View list = (View) settings.getParent();
        int[] at = new int[2];
        list.getLocationInWindow(at);
        StartProgram.swipe(list, 160f, at[1] + list.getHeight() - 20f, at[1] + 20f);
        StartProgram.save(home, "messenger-settings-scrolled.png");
        View help = settings.findViewById(R.id.helpSettingItemView);
        help.getLocationInWindow(at);
        assertTrue(at[1] + help.getHeight() <= list.getRootView().getHeight());
    }

    @Test
    public void phoneContactsAreSyncedAndTappingOneStartsADirectChat() throws Exception {
        MessengerRoutes.User sara = otherUser("+989121230902", "Sara");
        openMessenger("+989120000902");
        signIn("+989350000902", false, Strings.woman);
        assertEquals("the touched segment's gender", "2", MessengerRoutes.get().users.values().stream().filter(u -> u.mobile.equals("+989350000902")).findFirst().get().gender);
        View contacts = openContacts("09121230902");
        waitFor(() -> text(contacts, "Sara") != null);
        StartProgram.save(home, "messenger-contacts.png");

        View row = text(contacts, "Sara");
        while (!row.isClickable()) row = (View) row.getParent();
        row.performClick();
        waitFor(() -> page() instanceof ChatFragment && text(page().getView(), "Sara") != null);
        assertNotNull("the chat page with Sara", text(page().getView(), "Sara"));
        StartProgram.save(home, "messenger-direct.png");
        // the device's back on the chat: the chat list again, in the messenger
        home.onBackPressed();
        waitFor(() -> page() == null);
        assertTrue(screen() instanceof ChatsFragment && messenger() != null);
        // Sara's phone lists the new chat under Ali's name.
        JsonObject synced = JsonParser.parseString(call("POST", API, "message-manager/sync/user", "{}", "sara-phone")).getAsJsonObject();
        assertTrue(synced.toString(), synced.toString().contains("\"name\":\"Ali Rezaei\""));
    }

    /** Ali creates a channel; its owner's menu shares it to his contact Sara, and a member's menu shares Sara's channel to her, then one he joined from her card in their chat (his own cards read on their bubbles). */
    @Test
    public void aChannelIsCreatedFromTheContactsPageListedAndSharedToAContact() throws Exception {
        MessengerRoutes.User sara = otherUser("+989121230903", "Sara");
        openMessenger("+989120000903");
        signIn("+989350000903", false, null);
        View contacts = openContacts("09121230903");
        // Sara listed: the synced contacts are in the cache the share page lists
        waitFor(() -> text(contacts, "Sara") != null);
        StartProgram.shown(contacts, CreateChannelItemView.class).performClick();
        waitFor(() -> page() instanceof CreateChannelFragment);
        LoadingContinueView create = (LoadingContinueView) StartProgram.shown(page().getView(), LoadingContinueView.class);
        reads(create, create.textView, "messenger-create-channel.png");
        create.performClick();
        waitFor(() -> page() instanceof AddChannelFragment);
        CreateChannelView form = ((AddChannelFragment) page()).channelView;
        form.nameInput.setText("Cyclists");
        form.descriptionInput.setText("Sunday rides");
        // a finger scrolls the form to its button, below a phone's fold
        for (int i = 0; i < 2; i++) StartProgram.swipe(form, 160, 440, 40);
        reads(form.createButton, form.createButton.textView, "messenger-channel-form.png");
        form.createButton.performClick();
        waitFor(() -> !(page() instanceof AddChannelFragment));
        // Sara's own channel, Ali one of its members.
        call("POST", API, "channel-manager", "{\"name\":\"Sara's news\"}", "sara-phone");
        String ali = MessengerRoutes.get().users.values().stream().filter(u -> u.mobile.equals("+989350000903")).findFirst().get().id;
        MessengerRoutes.get().channels.get(channelNamed("Sara's news")).members.add(ali);
        // the chat list syncs when the messenger is opened again
        reopen();
        View chats = screen().getView();
        waitFor(() -> text(chats, "Cyclists") != null);
        StartProgram.save(home, "messenger-channel.png");
        assertNotNull("the new channel in the chat list", text(chats, "Cyclists"));
        StartProgram.save(home, "messenger-channel.png");

        // The device's storage, mounted as on a phone (the channel's page looks for its avatar there).
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // Its owner's menu shares it to his contact Sara: their chat gets the channel's card, and it opens.
        MessengerRoutes.Channel direct = MessengerRoutes.get().channels.get(shareToSara("Cyclists", FrgSend.class).chat.getChannelInfo().getChannelId());
        assertTrue(direct.members.contains(sara.id));
        assertEquals(channelNamed("Cyclists"), direct.messages.get(0).getAsJsonObject("info").getAsJsonObject("data").get("joinId").getAsString());
        // Back to the chat list (the messenger's back closes its pages); a member's menu shares Sara's channel the same way.
        for (int i = 0; i < 5 && page() != null; i++) {
            start.onBackPressed();
            StartProgram.settle();
        }
        shareToSara("Sara's news", ChatFragment.class);
        assertEquals(2, direct.messages.size());
        assertEquals(channelNamed("Sara's news"), direct.messages.get(1).getAsJsonObject("info").getAsJsonObject("data").get("joinId").getAsString());
        // Back from that chat, the share page and the profile: the channel's page, shown again, takes Sara's next post.
        for (int i = 0; i < 3; i++) {
            start.onBackPressed();
            StartProgram.settle();
        }
        ConversationPageView news = (ConversationPageView) page().getView();
        assertEquals(channelNamed("Sara's news"), news.chat.getChannelInfo().getChannelId());
        String post = call("POST", API, "message-manager", "{\"channelId\":\"" + channelNamed("Sara's news") + "\",\"info\":{\"type\":\"1\",\"data\":{\"text\":\"Rain today\"}}}", "sara-phone");
        assertTrue(MessengerApp.showsSoon(news, JsonParser.parseString(post).getAsJsonObject().getAsJsonObject("data").get("id").getAsString(), "Rain today"));

        // Her next channel's card in their chat: he joins it from the card and shares it back to her; their chat opens with it, sent once.
        String rides = JsonParser.parseString(call("POST", API, "channel-manager", "{\"name\":\"Sara's rides\"}", "sara-phone")).getAsJsonObject().getAsJsonObject("data").get("channelId").getAsString();
        String card = JsonParser.parseString(call("POST", API, "message-manager", "{\"channelId\":\"" + direct.id + "\",\"info\":{\"type\":\"7\",\"data\":{\"joinId\":\"" + rides + "\",\"name\":\"Sara's rides\"}}}", "sara-phone"))
                .getAsJsonObject().getAsJsonObject("data").get("id").getAsString();
        reopen();
        waitFor(() -> text(screen().getView(), "Sara") != null);
        View chat = text(screen().getView(), "Sara");
        while (!(chat instanceof chatlist.ui.SyncChatItemView)) chat = (View) chat.getParent();
        StartProgram.press(chat);
        // the open chat asks for its new events every 2 s of the app's clock: the card comes with them
        waitFor(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return page() != null && page().getView() instanceof ConversationPageView && ((ConversationPageView) page().getView()).messageAdapter.indexOfId(card) != -1;
        });
        StartProgram.press(MessengerApp.row((ConversationPageView) page().getView(), card).channelView);
        waitFor(() -> page() instanceof PreviewChannelFragment);
        StartProgram.press(((ChatPageView) page().getView()).joinButton);
        waitFor(() -> page() != null && page().getView() instanceof ConversationPageView && rides.equals(((ConversationPageView) page().getView()).chat.getChannelInfo().getChannelId()));
        ConversationPageView shared = shareToSara((ConversationPageView) page().getView(), "Sara's rides", ChatFragment.class);
        assertEquals(direct.id, shared.chat.getChannelInfo().getChannelId());
        assertEquals(4, direct.messages.size());
        assertEquals(rides, direct.messages.get(3).getAsJsonObject("info").getAsJsonObject("data").get("joinId").getAsString());

        // His own card reads in the chat's picture: its white text against its bubble's colour there.
        app.chat.item.MessageView[] row = new app.chat.item.MessageView[1];
        waitFor(() -> {
            for (int i = 0; i < shared.messageList.getChildCount(); i++) {
                View v = shared.messageList.getChildAt(i);
                if (v instanceof app.chat.item.MessageView && direct.messages.get(3).get("id").getAsString().equals(((app.chat.item.MessageView) v).getData().getId())) row[0] = (app.chat.item.MessageView) v;
            }
            return row[0] != null;
        });
        reads(row[0].bubbleLayout, row[0].channelView.titleView, "messenger-shared.png");
    }

    /** The word reads on its button (or bubble) in the screen's picture: its colour against the pixel 4px below the middle of the button's top edge, contrast 4.5 or more. */
    private void reads(View button, TextView word, String png) throws Exception {
        StartProgram.save(home, png);
        int[] at = new int[2];
        button.getLocationInWindow(at);
        int pixel = android.graphics.BitmapFactory.decodeFile("target/screens/" + png).getPixel(at[0] + button.getWidth() / 2, at[1] + 4);
        assertTrue(png, contrast(word.getCurrentTextColor(), pixel) >= 4.5);
    }

    /** The contrast ratio of two colours, as WCAG reckons it (1 to 21). */
    private static double contrast(int a, int b) {
        double la = luminance(a), lb = luminance(b);
        return (Math.max(la, lb) + 0.05) / (Math.min(la, lb) + 0.05);
    }

    private static double luminance(int color) {
        double[] c = {android.graphics.Color.red(color), android.graphics.Color.green(color), android.graphics.Color.blue(color)};
        for (int i = 0; i < 3; i++) c[i] = c[i] / 255 <= 0.03928 ? c[i] / 255 / 12.92 : Math.pow((c[i] / 255 + 0.055) / 1.055, 2.4);
        return 0.2126 * c[0] + 0.7152 * c[1] + 0.0722 * c[2];
    }

    private static String channelNamed(String name) {
        return MessengerRoutes.get().channels.values().stream().filter(c -> c.name.equals(name)).findFirst().get().id;
    }

    /** Taps the channel in the chat list and shares it from its profile's menu on the share page (this class) to Sara: the chat page it opens, with the card. */
    private ConversationPageView shareToSara(String channel, Class<?> sharePage) throws Exception {
        waitFor(() -> text(screen().getView(), channel) != null);
        View row = text(screen().getView(), channel);
        while (!(row instanceof chatlist.ui.SyncChatItemView)) row = (View) row.getParent();
        row.performClick();
        waitFor(() -> page() != null && page().getView() instanceof ConversationPageView);
        return shareToSara((ConversationPageView) page().getView(), channel, sharePage);
    }

    /** Shares the channel shown on this page to Sara from its profile's menu: the chat page it opens, with the card. */
    private ConversationPageView shareToSara(ConversationPageView page, String channel, Class<?> sharePage) throws Exception {
        page.header.imgAvatar.performClick();
        waitFor(() -> page() instanceof ProfileFragment);
        ((ChatHeaderView) page().getView()).headerBar.actionContainer.performClick();
        MessengerApp.pick(Strings.share_channel);
        waitFor(() -> sharePage.isInstance(page()) && text(page().getView(), "Sara") != null);
        ((ShareToView) page().getView()).contactsList.getChildAt(0).performClick();
        waitFor(() -> page().getView() instanceof ConversationPageView && page().getView() != page);
        ConversationPageView opened = (ConversationPageView) page().getView();
        // The chat it opens shows the shared card.
        waitFor(() -> MessengerApp.shows(opened.messageList, String.format(Strings.join, channel)));
        assertTrue(MessengerApp.shows(opened.messageList, String.format(Strings.join, channel)));
        return opened;
    }

    @Test
    public void aSwipedChatComesBackOnUndoAndIsRemovedWithout() throws Exception {
        otherUser("+989121230904", "Sara");
        openMessenger("+989120000904");
        signIn("+989350000904", false, null);
        // Sara starts a chat with Ali and writes to him.
        String ali = MessengerRoutes.get().users.values().stream().filter(u -> u.mobile.equals("+989350000904")).findFirst().get().id;
        String made = call("POST", API, "channel-manager/create-direct", "{\"receiverId\":\"" + ali + "\"}", "sara-phone");
        String channel = JsonParser.parseString(made).getAsJsonObject().getAsJsonObject("data").getAsJsonObject("channelInfo").get("channelId").getAsString();
        call("POST", API, "message-manager", "{\"channelId\":\"" + channel + "\",\"info\":{\"type\":\"1\",\"data\":{\"text\":\"Salam\"}}}", "sara-phone");
        reopen();
        ChatsPageView chats = ((ChatsFragment) screen()).chatsView;
        waitFor(() -> text(chats.chatsList, "Sara") != null);

        ItemTouchHelper.Callback swipe = swipeCallback(chats.chatsList);
        swipe.onSwiped(chats.chatsList.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT);
        assertTrue(chats.selectionBar.isShown());
        chats.selectionBar.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor(() -> false);
        assertNotNull("undone: Sara's chat stays", text(chats.chatsList, "Sara"));
        assertTrue(MessengerRoutes.get().channels.containsKey(channel));

        swipe.onSwiped(chats.chatsList.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor(() -> !MessengerRoutes.get().channels.containsKey(channel) && text(chats.chatsList, "Sara") == null);
        assertNull(text(chats.chatsList, "Sara"));
        assertTrue(call("POST", API, "message-manager/sync/user", "{}", "sara-phone").contains("\"items\":[]"));
    }

    /** Back to the home feed (the shell closes the module), then the Messenger card again. */
    private void reopen() throws Exception {
        for (int i = 0; i < 6 && !(StartProgram.homeFeed(home) && text(home.getWindow().getDecorView(), "Messenger") != null && messenger() == null); i++) {
            home.onBackPressed();
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertTrue(StartProgram.homeFeed(home));
        tapMessengerCard();
        waitFor(() -> screen() instanceof ChatsFragment);
    }

    private MessengerFragment messenger() {
        Fragment shell = ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("HomeFragment");
        return (MessengerFragment) shell.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MessengerFragment && f.isAdded()).findFirst().orElse(null);
    }

    private static final String AUTH = "messenger-auth.garriren.example", API = "messenger-api.garriren.example";

    /** Another messenger user, signed up from their own phone (auth header "name-phone") by backend calls. */
    private static MessengerRoutes.User otherUser(String mobile, String name) throws Exception {
        String device = name.toLowerCase() + "-phone";
        call("POST", AUTH, "api/auth/otp", "mobile=" + mobile.substring(1) + "&identificationCode=" + device, device);
        JsonObject data = JsonParser.parseString(call("POST", AUTH, "api/auth/otp/verify",
                "identificationCode=" + device + "&otp=" + MessengerRoutes.get().codes.get(mobile.substring(1)), device)).getAsJsonObject().getAsJsonObject("data");
        String id = data.get("_id").getAsString();
        call("PATCH", AUTH, "api/user/" + id, "{\"token\":\"" + data.getAsJsonObject("token").get("token").getAsString() + "\",\"name\":\"" + name + "\"}", device);
        return MessengerRoutes.get().users.get(id);
    }

    private static String call(String method, String host, String path, String body, String auth) throws Exception {
        String type = body.startsWith("{") ? "application/json" : "application/x-www-form-urlencoded";
        okhttp3.Request request = new okhttp3.Request.Builder().url(Backend.start().url() + path)
                .method(method, okhttp3.RequestBody.create(body, okhttp3.MediaType.get(type)))
                .header("X-Original-Host", host).header("auth", auth).build();
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }

    /** The page shown over the messenger's screens (chat, contacts, ...). */
    private Fragment page() {
        return start.getChildFragmentManager().findFragmentById(R.id.msg_page_container);
    }

    /** The chat list's contacts button, with a phone book holding this number (and its ContactService run). */
    private View openContacts(String number) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        MessengerServicesTest.PhoneContacts book = Robolectric.setupContentProvider(MessengerServicesTest.PhoneContacts.class, ContactsContract.AUTHORITY);
        book.rows.clear();
        book.rows.add(new String[] {"1", "Sara", number});
        ((ChatsFragment) screen()).chatsView.contactButton.container.performClick();
        waitFor(() -> page() instanceof ContactFragment);
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            String name = started.getComponent().getClassName();
            if (name.equals(ContactService.class.getName())) Robolectric.buildService(ContactService.class, started).create().startCommand(0, 1);
            if (name.equals(ContactWatchService.class.getName())) Robolectric.buildService(ContactWatchService.class, started).create().startCommand(0, 1);
        }
        return page().getView();
    }

    private static ItemTouchHelper.Callback swipeCallback(RecyclerView list) throws Exception {
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                java.lang.reflect.Field f = ItemTouchHelper.class.getDeclaredField("mCallback");
                f.setAccessible(true);
                return (ItemTouchHelper.Callback) f.get(list.getItemDecorationAt(i));
            }
        }
        throw new AssertionError("no swipe on the list");
    }

    private static View text(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = text(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
