/*
 * Tests the messenger's chat list, contacts, add-user, settings and login screens under
 * Robolectric, against a test backend that starts once for the class and whose address goes in the
 * "garriren.server" property. Before each test, signedIn registers the current user and Sara in
 * the backend's MessengerRoutes, links this device's auth header to the current user, and fills
 * the AccountStore and the loaders' lookups. A test then opens a MessengerFragment in a fresh
 * activity through openChats and drives its pages, which page() reads from the start fragment's
 * page container. waitFor polls until the UI and the backend have settled. Assertions check both
 * the views and the backend's maps in routes, and close tears down the activities kept in screens.
 */
package co.garriren.city.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import app.cache.AccountStore;
import app.chat.model.LoginResult;
import app.channel.create.AddContactView;
import app.channel.create.ChatsPageView;
import app.ui.overlay.TappableIconLayout;
import app.viewmodel3.AuthViewModel;
import backend.Backend;
import backend.MessengerRoutes;
import chatlist.ui.ChatsPageItemView;
import co.garriren.city.R;
import co.garriren.city.messenger.common.MessengerDataLoader;
import co.garriren.city.messenger.common.MessengerInitProvider;
import co.garriren.city.messenger.common.service.ContactService;
import co.garriren.city.messenger.common.service.ContactWatchService;
import co.garriren.city.messenger.presentation.app.view.fragment.FrgStart;
import co.garriren.city.messenger.presentation.chat_page.view.fragment.ChatFragment;
import co.garriren.city.messenger.presentation.chatsPage.view.fragment.AddUserFragment;
import co.garriren.city.messenger.presentation.chatsPage.view.fragment.SettingFragment;
import co.garriren.city.messenger.presentation.chatsPage.view.fragment.ChatsFragment;
import co.garriren.city.messenger.presentation.chatsPage.view.fragment.ContactFragment;
import co.garriren.city.messenger.presentation.login.view.fragment.FrgCode;
import co.garriren.city.messenger.presentation.login.view.fragment.FrgPhone;
import co.garriren.city.messenger.presentation.main.MessengerFragment;
import co.garriren.core.KakManager;
import java.time.Duration;
import java.util.UUID;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The messenger's chat list as a signed-in user sees it (contacts, a direct chat, a new channel, removing a chat from the start: start.MessengerFromStartTest). */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class MessengerChatsTest {

    /**
     * The backend's in-memory users, links and channels, which tests both seed and inspect;
     * seeding and scanning lock on this object because the backend changes the same maps as
     * requests arrive.
     */
    private MessengerRoutes routes;
    /**
     * me gets a fresh random mobile each test, while Sara's number is fixed and matches the first
     * row of the fake phone book.
     */
    private MessengerRoutes.User me, sara;
    /**
     * Start fragment of the latest MessengerFragment; page() reads through it, so it must be
     * fetched again after an activity is recreated.
     */
    private FrgStart start;
    /**
     * Fake contacts provider set by openContacts or the share test; tests add rows to it and then
     * notify a change.
     */
    private MessengerServicesTest.PhoneContacts phoneBook;
    /** The screens showing the chat list, closed after each test: their pages would go on observing the view models' static LiveData (a sync's list, merged into the shared cache). */
    private final java.util.List<org.robolectric.android.controller.ActivityController<FragmentActivity>> screens = new java.util.ArrayList<>();

    @After
    public void close() {
        // A screen whose activity is no longer resumed is skipped; the rest are run down through
        // pause, stop and destroy in that order.
        for (org.robolectric.android.controller.ActivityController<FragmentActivity> screen : screens) {
            if (screen.get().getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED)) screen.pause().stop().destroy();
        }
    }

    @BeforeClass
    public static void servers() {
        // The app reads the server address from this property; the network-failure test swaps it
        // briefly and restores it.
        System.setProperty("garriren.server", Backend.start().url());
    }

    /**
     * Polls at most 100 times, 50 ms apart, so it gives up after about five seconds. Each round
     * first checks the condition, then runs the main looper's queued work, then sleeps so
     * background threads get real time. It returns without failing on timeout, and the caller's
     * assertions then report the failure. If the condition already holds, the loop body never
     * runs.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // One last idle runs callbacks posted by the work that just made the condition true, so
        // views are current before assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the existing user with this mobile if there is one, in which case the name argument
     * is ignored; otherwise it adds a user with a random id. Calling it twice with Reza's number
     * therefore yields the same user.
     */
    private MessengerRoutes.User user(String mobile, String name) {
        synchronized (routes) {
            for (MessengerRoutes.User u : routes.users.values()) if (u.mobile.equals(mobile)) return u;
            MessengerRoutes.User u = new MessengerRoutes.User();
            u.id = UUID.randomUUID().toString();
            u.mobile = mobile;
            u.name = name;
            routes.users.put(u.id, u);
            return u;
        }
    }

    /** A messenger user signed in on this device (as FrgCode leaves it), and Sara, whose number the phone book holds. */
    @Before
    public void signedIn() throws Exception {
        // Sets up the messenger's init provider as app start would, before any messenger code
        // runs.
        Robolectric.setupContentProvider(MessengerInitProvider.class);
        // What App.onCreate does before any module opens.
        app.ui.style.UiUtils.getInstance(RuntimeEnvironment.getApplication());
        app.locale.ThemeManager.checkForUpdates(RuntimeEnvironment.getApplication());
        // After this, KakManager.getAuthHeader yields the header that the next lines map to the
        // current user.
        KakManager.initialize(RuntimeEnvironment.getApplication(), FragmentActivity.class, "device", null);
        routes = MessengerRoutes.get();
        // Math.random() * 8999999 floors to 0..8999998, so the suffix is 1000000..9999998: always
        // seven digits. A new number each test keeps user() from returning an earlier test's user.
        me = user("+98936" + (1000000 + (int) (Math.random() * 8999999)), "Ali");
        sara = user("+989121234567", "Sara");
        // Requests carrying this device's header are taken by the backend as coming from me.
        routes.links.put(KakManager.getAuthHeader(), me.id);
        // The account id is stored as a small JSON object holding the id.
        AccountStore.setAccountId("{\"id\":\"" + me.id + "\"}");
        AccountStore.saveUserIdAuth(me.id);
        AccountStore.saveUserId(me.id);
        AccountStore.saveName(me.name);
        // What SplashActivity.initServices loads.
        MessengerDataLoader.loadMessageTypes();
        MessengerDataLoader.loadMessageStates();
        MessengerDataLoader.loadChannelTypes();
        MessengerDataLoader.loadGenderTypes();
        MessengerDataLoader.loadRoles();
        // The lookups arrive asynchronously; once channel type "1" has the title "direct", the
        // loaded data is in the cache, and the tests use type "1" for direct chats.
        waitFor(() -> "direct".equals(app.cache.CacheStore.getInstance().getChatTitle("1")));
    }

    /** The home screen opens the messenger; signed in, it shows the chat list. */
    private ChatsPageView openChats() throws InterruptedException {
        // Recorded so that close tears this activity down after the test.
        screens.add(Robolectric.buildActivity(FragmentActivity.class).setup());
        FragmentActivity activity = screens.get(screens.size() - 1).get();
        MessengerFragment messenger = new MessengerFragment();
        // commitNow attaches the fragment synchronously, so getStartFragment can be read on the
        // next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, messenger).commitNow();
        start = messenger.getStartFragment();
        // Once the signed-in start resolves, the nav host's primary fragment becomes the chat
        // list.
        waitFor(() -> start.getNavHost().getChildFragmentManager().getPrimaryNavigationFragment() instanceof ChatsFragment);
        return ((ChatsFragment) start.getNavHost().getChildFragmentManager().getPrimaryNavigationFragment()).chatsView;
    }

    private Fragment page() {
        // Null while no page is shown over the chat list.
        return start.getChildFragmentManager().findFragmentById(R.id.msg_page_container);
    }

    /**
     * Depth-first, in child order: returns root itself if it matches, otherwise the first match in
     * its subtree, or null when there is none.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Counts every matching view in the tree, root included. A match nested inside another match
     * counts as well.
     */
    private static int count(View root, Class<?> type) {
        int n = type.isInstance(root) ? 1 : 0;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) n += count(((ViewGroup) root).getChildAt(i), type);
        return n;
    }

    /**
     * First type "1" channel listing both me and Sara among its members, or null while none
     * exists. Which channel comes first depends on the map's iteration order.
     */
    private MessengerRoutes.Channel directChannel() {
        synchronized (routes) {
            for (MessengerRoutes.Channel c : routes.channels.values()) {
                if (c.type.equals("1") && c.members.contains(me.id) && c.members.contains(sara.id)) return c;
            }
            return null;
        }
    }

    /** The contacts page from the chat list, with the phone book read by the started ContactService. */
    private ContactFragment openContacts(ChatsPageView chats) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // The permission is granted before the page opens, so the contact services it starts may
        // read the phone book.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Registers the fake provider under the contacts authority, so ContactsContract queries
        // reach PhoneContacts.
        phoneBook = Robolectric.setupContentProvider(MessengerServicesTest.PhoneContacts.class, ContactsContract.AUTHORITY);
        // Clicks the container of the chat list's contact button, the same view a tap reaches.
        chats.contactButton.container.performClick();
        waitFor(() -> page() instanceof ContactFragment);
        // The shadow application records startService intents but runs none of them. The loop
        // drains them, builds and starts both contact services by hand, and drops any other
        // started service.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            if (ContactService.class.getName().equals(started.getComponent().getClassName())) {
                Robolectric.buildService(ContactService.class, started).create().startCommand(0, 1);
            } else if (ContactWatchService.class.getName().equals(started.getComponent().getClassName())) {
                Robolectric.buildService(ContactWatchService.class, started).create().startCommand(0, 1);
            }
        }
        return (ContactFragment) page();
    }

    @Test
    public void aContactAddedToThePhoneLaterIsSyncedByTheWatchService() throws Exception {
        ContactFragment contacts = openContacts(openChats());
        // Sara's row shows that the first read and sync are done, so the change below is a
        // separate event.
        waitFor(() -> find(contacts.getView(), ChatsPageItemView.class) != null);
        // Reza is on the backend before the phone has him, so the sync can resolve him.
        MessengerRoutes.User reza = user("+989351112233", "Reza");

        // The phone stores the local 0935 form; the cache lookup below uses the +98 form that the
        // services produce.
        phoneBook.rows.add(new String[]{"3", "Reza", "09351112233"});
        // This change notification is what the watch service reacts to.
        RuntimeEnvironment.getApplication().getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
        waitFor(() -> app.cache.CacheStore.getInstance().getChatInfo("Reza", "+989351112233") != null);

        assertEquals("the server knows him", reza.id, app.cache.CacheStore.getInstance().getChatInfo("Reza", "+989351112233").userId);
    }

    /** The owner shares his channel from its profile to a phone contact: a channel message in their direct chat, which opens. */
    @Test
    public void anOwnerSharesHisChannelWithAContact() throws Exception {
        // Type "2" channel owned by me, with me passed as the member too.
        MessengerRoutes.Channel news = channel("2", me, me);
        news.name = "Ali's news";
        openChats();
        // Opens the channel's chat page directly, rather than through a list tap.
        start.showPage(new ChatFragment(news.id), 0);
        // Waits until the conversation view has its chat bound, since cancelling earlier would
        // have nothing to act on.
        waitFor(() -> page() != null && page().getView() instanceof app.chat.header.ConversationPageView && ((app.chat.header.ConversationPageView) page().getView()).chat != null);
        ((app.chat.header.ConversationPageView) page().getView()).onCancel();
        waitFor(() -> page() instanceof co.garriren.city.messenger.presentation.chat_page.view.fragment.ProfileFragment);
        app.chat.header.ChatHeaderView profile = (app.chat.header.ChatHeaderView) page().getView();
        // Binding the header to itself opens its menu as a popup; its items are read from the
        // latest popup window.
        profile.bindView(profile);
        ViewGroup items = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Clicks every item whose text is the share-channel string; other items are ignored.
        for (int i = 0; i < items.getChildCount(); i++) {
            View item = items.getChildAt(i);
            if (item instanceof android.widget.TextView && co.garriren.city.messenger.common.res.Strings.share_channel.equals(((android.widget.TextView) item).getText().toString())) item.performClick();
        }
        // Sharing opens the send page, which lists contacts to pick.
        waitFor(() -> page() instanceof co.garriren.city.messenger.presentation.app.view.fragment.FrgSend);

        // The phone book, as ContactService reads and broadcasts it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        phoneBook = Robolectric.setupContentProvider(MessengerServicesTest.PhoneContacts.class, ContactsContract.AUTHORITY);
        // Started directly, with no intent, so the send page receives the broadcast contacts.
        Robolectric.buildService(ContactService.class).create().startCommand(0, 1);
        View share = page().getView();
        // The first chat item shown is Sara, the only mobile number in the fake book.
        waitFor(() -> find(share, app.ui.chat.ChatItemView.class) != null);
        find(share, app.ui.chat.ChatItemView.class).performClick();
        // Tapping her creates a direct channel on the backend, posts the share into it and opens
        // the chat; all three must hold before reading the message.
        waitFor(() -> directChannel() != null && !directChannel().messages.isEmpty() && page() instanceof ChatFragment);
        com.google.gson.JsonObject sent = directChannel().messages.get(0);
        // The first message's info carries type "7" and the shared channel's id as joinId.
        assertEquals("7", sent.getAsJsonObject("info").get("type").getAsString());
        assertEquals(news.id, sent.getAsJsonObject("info").getAsJsonObject("data").get("joinId").getAsString());
        assertTrue(page() instanceof ChatFragment);
    }

    /** Two users listed (Reza added to the phone later): the one tapped opens one chat, not one a row. */
    @Test
    public void aTappedContactOfTwoOpensOneChat() throws Exception {
        ContactFragment contacts = openContacts(openChats());
        // Only Sara is listed at first, because the Office landline is not a mobile number.
        waitFor(() -> count(contacts.getView(), ChatsPageItemView.class) == 1);
        user("+989351112233", "Reza");
        phoneBook.rows.add(new String[]{"3", "Reza", "09351112233"});
        RuntimeEnvironment.getApplication().getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
        // After the change Reza's row joins Sara's, making two rows.
        waitFor(() -> count(contacts.getView(), ChatsPageItemView.class) == 2);
        assertEquals(2, count(contacts.getView(), ChatsPageItemView.class));
        // find returns the first row in view order.
        find(contacts.getView(), ChatsPageItemView.class).performClick();
        waitFor(() -> page() instanceof ChatFragment);
        // Exactly one chat fragment among the start fragment's children, not one per listed row.
        assertEquals(1, start.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof ChatFragment).count());
    }

    @Test
    public void aNumberAddedByHandThatIsAUserOpensADirectChat() throws Exception {
        ContactFragment contacts = openContacts(openChats());
        // The first TappableIconLayout in the contacts page is the button that opens the add-user
        // form.
        find(contacts.getView(), TappableIconLayout.class).container.performClick();
        waitFor(() -> page() instanceof AddUserFragment);

        AddContactView form = ((AddUserFragment) page()).addUserView;
        form.nameField.setText("Sara");
        // Code 98 and 9121234567 together make Sara's +989121234567, a number the backend knows,
        // so a direct chat can open.
        form.setCode("98");
        form.setPhone("9121234567");
        // Calls the continue listener directly rather than going through a click.
        form.continueButton.listener.onClick();
        waitFor(() -> page() instanceof ChatFragment);
        assertTrue(page() instanceof ChatFragment);
        assertNotNull("a direct channel of the two", directChannel());
    }

    @Test
    public void aNumberTypedKeyByKeyKeepsOnlyItsDigits() throws Exception {
        ContactFragment contacts = openContacts(openChats());
        find(contacts.getView(), TappableIconLayout.class).container.performClick();
        waitFor(() -> page() instanceof AddUserFragment);

        AddContactView form = ((AddUserFragment) page()).addUserView;
        form.setCode("98");
        // Appends one character at a time, so any formatting that runs on each edit sees every
        // step.
        for (char digit : "9121234567".toCharArray()) form.phoneField.phoneField.editText.append(String.valueOf(digit));
        // The field may insert spaces, parentheses or dashes; with those stripped, only the ten
        // typed digits remain.
        assertEquals("9121234567", form.phoneField.getPhone().replaceAll("[ ()-]", ""));
    }

    @Test
    public void theSettingsPageOpensFromTheChatList() throws Exception {
        // Taps the settings icon on the chat list.
        openChats().settingsButton.imageView.performClick();
        waitFor(() -> page() instanceof SettingFragment);
        // The back button's presence shows the settings page's view has been built.
        assertNotNull(page().getView().findViewById(messenger.core.IdRes.back_button));
    }

    /** A page shown before the screen turns (the activity recreated) still closes itself after. */
    @Test
    public void aPageShownBeforeTheScreenTurnsClosesAfterIt() throws Exception {
        org.robolectric.android.controller.ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        screens.add(screen);
        // The tag lets the test find the restored MessengerFragment after recreation, when it is a
        // new instance.
        screen.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MessengerFragment(), "messenger").commitNow();
        start = ((MessengerFragment) screen.get().getSupportFragmentManager().findFragmentByTag("messenger")).getStartFragment();
        waitFor(() -> start.getNavHost().getChildFragmentManager().getPrimaryNavigationFragment() instanceof ChatsFragment);
        start.showPage(new SettingFragment(), 0);
        waitFor(() -> page() instanceof SettingFragment);

        // Destroys and rebuilds the activity and restores its fragments from saved state; the old
        // start fragment is gone.
        screen.recreate();
        start = ((MessengerFragment) screen.get().getSupportFragmentManager().findFragmentByTag("messenger")).getStartFragment();
        waitFor(() -> page() instanceof SettingFragment);
        ((SettingFragment) page()).closePage();
        waitFor(() -> page() == null);
        assertNull(page());
    }

    @Test
    public void aSwipedChatIsRemovedUnlessUndone() throws Exception {
        // Direct chat between me and Sara, which the list names after Sara.
        MessengerRoutes.Channel chat = channel("1", me, sara);
        ChatsPageView chats = openChats();
        waitFor(() -> chats.getAdapter().getItemCount() == 1);
        assertEquals("Sara", chats.getAdapter().getItem(0).getChannelInfo().getName());

        // "zz" matches no chat, while "sa" matches Sara, so the filter yields 0 and then 1.
        chats.searchView.inputField.setText("zz");
        assertEquals(0, chats.getAdapter().getItemCount());
        chats.searchView.inputField.setText("sa");
        assertEquals(1, chats.getAdapter().getItemCount());
        // Clearing the search restores the full list before the swipe, and the idle lets the list
        // lay out its rows again.
        chats.searchView.inputField.setText("");
        shadowOf(Looper.getMainLooper()).idle();

        ItemTouchHelper.Callback swipe = swipeCallback(chats.chatsList);
        RecyclerView.ViewHolder row = chats.chatsList.findViewHolderForAdapterPosition(0);
        // Calls the swipe callback as a left swipe would. The row becomes pending removal, and the
        // selection bar appears as its undo.
        swipe.onSwiped(row, ItemTouchHelper.LEFT);
        assertEquals(View.VISIBLE, chats.selectionBar.getVisibility());
        // Tapping the bar undoes the removal. Advancing the looper's clock by five seconds lets
        // any delayed removal run, yet the row is kept and the channel stays on the backend.
        chats.selectionBar.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(chats.getAdapter().isPendingRemoval(0));
        assertTrue(routes.channels.containsKey(chat.id));

        // This swipe has no undo, so once the clock passes, the removal reaches the backend and
        // the list empties.
        swipe.onSwiped(chats.chatsList.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor(() -> !routes.channels.containsKey(chat.id));
        assertFalse(routes.channels.containsKey(chat.id));
        assertEquals(0, chats.getAdapter().getItemCount());
    }

    @Test
    public void aSwipedChannelOfAnotherOwnerIsLeftNotDeleted() throws Exception {
        // Channel owned by Sara, with me only a member.
        MessengerRoutes.Channel news = channel("2", sara, me);
        ChatsPageView chats = openChats();
        waitFor(() -> chats.getAdapter().getItemCount() == 1);

        // Swiping it removes me from its members, while the channel itself stays on the backend
        // for its owner.
        swipeCallback(chats.chatsList).onSwiped(chats.chatsList.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor(() -> !news.members.contains(me.id));
        assertFalse(news.members.contains(me.id));
        assertTrue(routes.channels.containsKey(news.id));
    }

    /** While a search shows some of his chats, a new chat comes, another gains a member and a found one is swiped away: the cleared search shows all of it. */
    @Test
    public void chatsChangedWhileASearchIsShownStaySoWhenItIsCleared() throws Exception {
        MessengerRoutes.Channel direct = channel("1", me, sara);   // "Sara" to him
        // Owned by me with Sara as member; it is named "News" below so that "sar" does not match
        // it.
        MessengerRoutes.Channel news = channel("2", me, sara);
        news.name = "News";
        app.cache.CacheStore cache = app.cache.CacheStore.getInstance();
        ChatsPageView chats = openChats();
        waitFor(() -> chats.getAdapter().getItemCount() == 2);
        // Only the direct chat, shown as Sara, matches "sar".
        chats.searchView.inputField.setText("sar");
        assertEquals(1, chats.getAdapter().getItemCount());

        // A new channel appears on the backend while the search is shown.
        MessengerRoutes.Channel team = channel("2", me, sara);
        team.name = "Team";
        MessengerRoutes.User reza = user("+989351112233", "Reza");
        synchronized (routes) {
            // News goes from me and Sara to three members, so its subscriber count becomes "3".
            news.members.add(reza.id);
        }
        // Syncs while the filter is active, so the new data arrives behind the search.
        chats.syncChats();
        waitFor(() -> cache.getChatData(team.id) != null && "3".equals(cache.getChatData(news.id).getChannelInfo().getSubscribers()));
        shadowOf(Looper.getMainLooper()).idle();
        // The direct chat's row is found by its id in the filtered adapter before it is swiped.
        swipeCallback(chats.chatsList).onSwiped(chats.chatsList.findViewHolderForAdapterPosition(chats.getAdapter().indexOfItemId(direct.id)), ItemTouchHelper.LEFT);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor(() -> !routes.channels.containsKey(direct.id));

        // Cleared search: the direct chat is gone, Team is added and News shows three subscribers,
        // two chats in all.
        chats.searchView.inputField.setText("");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, chats.getAdapter().getItemCount());
        assertEquals(-1, chats.getAdapter().indexOfItemId(direct.id));
        assertTrue(chats.getAdapter().indexOfItemId(team.id) >= 0);
        assertEquals("3", chats.getAdapter().getItem(chats.getAdapter().indexOfItemId(news.id)).getChannelInfo().getSubscribers());
    }

    /** Two of his three chats are removed on the server: the next sync drops both from the cache. */
    @Test
    public void chatsRemovedOnTheServerLeaveTheCache() throws Exception {
        java.util.List<String> ids = new java.util.ArrayList<>();
        // Three direct chats owned by Sara, each with me as member.
        for (int i = 0; i < 3; i++) ids.add(channel("1", sara, me).id);
        app.cache.CacheStore cache = app.cache.CacheStore.getInstance();
        ChatsPageView chats = openChats();
        waitFor(() -> chats.getAdapter().getItemCount() == 3 && ids.stream().allMatch(id -> cache.getChatData(id) != null));
        // The cache is walked in descending id order: the two removed come last, side by side.
        java.util.Collections.sort(ids);
        synchronized (routes) {
            routes.channels.remove(ids.get(0));
            routes.channels.remove(ids.get(1));
        }
        // The next sync must notice both removals, which sit next to each other at the end of the
        // walk.
        chats.syncChats();
        waitFor(() -> cache.getChatData(ids.get(0)) == null && cache.getChatData(ids.get(1)) == null);
        assertEquals(null, cache.getChatData(ids.get(0)));
        assertEquals(null, cache.getChatData(ids.get(1)));
        // The remaining chat stays cached.
        assertNotNull(cache.getChatData(ids.get(2)));
    }

    /** The login's phone screen: a login the server refuses (an error, a code other than 100) stops its progress, so the number can be sent again. */
    @Test
    public void aRefusedLoginStopsThePhoneScreensProgress() throws Exception {
        // A bare activity holding only the phone screen, outside the messenger.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrgPhone phone = new FrgPhone();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, phone).commitNow();
        phone.showPhoneProgress();   // as sending the number does
        assertEquals(View.VISIBLE, phone.phoneView.progressIndicator.getVisibility());
        LoginResult refused = new LoginResult();
        refused.error = true;
        // error is set and code 3 is not 100, so the result counts as refused.
        refused.code = 3;
        AuthViewModel.getLoginStore().postValue(refused);   // the login's answer, as AuthViewModel.login posts it
        waitFor(() -> phone.phoneView.progressIndicator.getVisibility() == View.GONE);
        assertEquals(View.GONE, phone.phoneView.progressIndicator.getVisibility());
    }

    /** The messenger's server can't be reached: a registration, and a code sent to be checked, fail, and the phone and code screens stop their progress, as a failed login does. */
    @Test
    public void aRegistrationOrCodeCheckThatFailsOnTheNetworkStopsTheScreensProgress() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrgPhone phone = new FrgPhone();
        FrgCode code = new FrgCode();
        // Both login screens sit in one activity, so each shows its own progress.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, phone).add(android.R.id.content, code).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        phone.showPhoneProgress();   // as sending the number does
        code.showOtpProgress();      // as sending the code does
        String server = System.getProperty("garriren.server");
        int closed;
        // Binding to port 0 takes a free port; closing the socket leaves nothing listening there,
        // so connections to it are refused.
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        System.setProperty("garriren.server", "http://localhost:" + closed + "/");
        try {
            // With the server address pointing at the closed port, this registration fails on the
            // network.
            FrgPhone.getLoginViewModel(phone).register("+989351234567", "YOUR_SERVICE_ID", "device");
            waitFor(() -> phone.phoneView.progressIndicator.getVisibility() == View.GONE);
            FrgCode.getLoginViewModel(code).verifyOtp("12345", "YOUR_SERVICE_ID", "device");
            waitFor(() -> FrgCode.getOtpView(code).progressIndicator.getVisibility() == View.GONE);
        } finally {
            System.setProperty("garriren.server", server);
        }
        assertEquals(View.GONE, phone.phoneView.progressIndicator.getVisibility());
        assertEquals(View.GONE, FrgCode.getOtpView(code).progressIndicator.getVisibility());
    }

    /** A channel on the server (type 1 direct, 2 channel) of its owner and one member. */
    private MessengerRoutes.Channel channel(String type, MessengerRoutes.User owner, MessengerRoutes.User member) {
        synchronized (routes) {
            MessengerRoutes.Channel c = new MessengerRoutes.Channel();
            c.id = UUID.randomUUID().toString().replace("-", "").substring(0, 24);
            c.type = type;
            c.name = "Sara's news";
            c.owner = owner.id;
            c.members.add(owner.id);
            c.members.add(member.id);
            routes.channels.put(c.id, c);
            return c;
        }
    }

    /**
     * An attached ItemTouchHelper adds itself to the list as an item decoration. Its callback sits
     * in the private field mCallback, read here by reflection. Throws when the list has no helper.
     */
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
}
