package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import app.chat.header.ConversationPageView;
import app.chat.item.MessageView;
import backend.Backend;
import backend.MessengerRoutes;
import co.garriren.city.R;
import co.garriren.city.messenger.presentation.app.view.fragment.FrgStart;
import co.garriren.city.messenger.presentation.chatsPage.view.fragment.ChatsFragment;
import co.garriren.city.messenger.presentation.login.view.fragment.CompleteProfileFragment;
import co.garriren.city.messenger.presentation.login.view.fragment.FrgCode;
import co.garriren.city.messenger.presentation.login.view.fragment.FrgPhone;
import co.garriren.city.messenger.presentation.login.view.fragment.FrgUserName;
import co.garriren.city.messenger.presentation.main.MessengerFragment;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;
import org.robolectric.RuntimeEnvironment;

/**
 * The messenger as its user reaches it from the start command's app (sign-in, the feed's Messenger
 * card, the messenger's own sign-in), for the conversation's from-start tests; the other user is a
 * {@link Phone} calling the messenger's servers.
 */
final class MessengerApp {

    final Activity home;
    FrgStart start;
    final MessengerRoutes.User me;

    /** Starts the app, signs in with this phone, taps the feed's Messenger card and signs in to the messenger: its chat list shows. */
    MessengerApp(String phone, String prefix) throws Exception {
        // The phone is in Tehran, as its SIM is Iranian (StartProgram): the app reads the servers' times as Tehran's (CommonUtils.parseUtcDate).
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Asia/Tehran"));
        Application app = RuntimeEnvironment.getApplication();
        freshProcess(app);
        StartProgram.createProviders(app);
        System.setProperty("phone", phone);
        try {
            home = StartProgram.run(app, prefix, new ArrayList<>());
        } finally {
            System.clearProperty("phone");
        }
        tapMessenger();
        for (int step = 0; step < 10 && !(screen() instanceof ChatsFragment); step++) {
            Fragment shown = screen();
            if (shown instanceof FrgPhone) {
                ((FrgPhone) shown).phoneView.setCode("98");
                ((FrgPhone) shown).phoneView.setPhone(phone.substring(3));
                ((FrgPhone) shown).phoneView.sendButton.listener.onClick();
            } else if (shown instanceof FrgCode) {
                ((FrgCode) shown).otpView.codeInput.setText(MessengerRoutes.get().codes.get(phone.substring(1)));
                ((FrgCode) shown).otpView.sendButton.listener.onClick();
            } else if (shown instanceof FrgUserName) {
                ((FrgUserName) shown).userNameView.nameInput.editText.setText("Ali Karimi");
                ((FrgUserName) shown).userNameView.sendButton.listener.onClick();
            } else if (shown instanceof CompleteProfileFragment) {
                ((CompleteProfileFragment) shown).view.saveButton.performClick();
            }
            waitFor(() -> screen() != shown);
        }
        assertTrue(screen() + " " + tail(), screen() instanceof ChatsFragment);
        me = MessengerRoutes.get().users.values().stream().filter(u -> u.mobile.equals(phone)).findFirst().get();
    }

    /**
     * As in a new process, for a test after another in this JVM: the sign-in library kept from the earlier
     * test's app starts this one's screens, and the messenger's view models keep their results in static
     * LiveData, which would hand the earlier test's answers (a verified code, a random avatar) to the new screens.
     */
    static void freshProcess(Application application) throws Exception {
        if (co.garriren.core.KakManager.instance != null) co.garriren.core.KakManager.instance.context = application;
        java.lang.reflect.Field version = androidx.lifecycle.LiveData.class.getDeclaredField("mVersion");
        version.setAccessible(true);
        for (Class<?> model : new Class<?>[] {app.viewmodel3.AuthViewModel.class, chat.ChatViewModel.class,
                co.garriren.city.messenger.presentation.chatsPage.viewmodels.ChatsPageModel.class, messenger.viewmodel.ChannelViewModel.class}) {
            for (java.lang.reflect.Field f : model.getDeclaredFields()) {
                if (!java.lang.reflect.Modifier.isStatic(f.getModifiers()) || !androidx.lifecycle.LiveData.class.isAssignableFrom(f.getType())) continue;
                f.setAccessible(true);
                if (f.get(null) != null) version.setInt(f.get(null), -1);
            }
        }
    }

    static String tail() {
        java.util.List<String> log = Backend.start().log;
        synchronized (log) {
            return String.join("\n", log.subList(Math.max(0, log.size() - 40), log.size()));
        }
    }

    private void tapMessenger() throws Exception {
        View card = find(home.getWindow().getDecorView(), "Messenger");
        assertNotNull(home + " " + tail(), card);
        while (!card.isClickable()) card = (View) card.getParent();
        card.performClick();
        StartProgram.settle();
        Fragment shell = ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("HomeFragment");
        for (Fragment f : shell.getChildFragmentManager().getFragments()) if (f instanceof MessengerFragment) start = ((MessengerFragment) f).getStartFragment();
    }

    /** The messenger's screen on its navigation host (phone, code, name, profile, chat list). */
    Fragment screen() {
        return start.getNavHost().getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** The page over the messenger (a chat, a profile, a preview). */
    Fragment page() {
        return start.getChildFragmentManager().findFragmentById(R.id.msg_page_container);
    }

    /** Goes back to the feed and opens the messenger again: its chat list asks the server anew. Then taps the chat with this name. */
    ConversationPageView openChat(String name) throws Exception {
        home.onBackPressed();
        StartProgram.settle();
        tapMessenger();
        waitFor(() -> screen() instanceof ChatsFragment && find(((ChatsFragment) screen()).chatsView.chatsList, name) != null);
        View row = find(((ChatsFragment) screen()).chatsView.chatsList, name);
        while (!(row instanceof chatlist.ui.SyncChatItemView)) row = (View) row.getParent();
        row.performClick();
        waitFor(() -> page() != null && page().getView() instanceof ConversationPageView && ((ConversationPageView) page().getView()).chat != null);
        return (ConversationPageView) page().getView();
    }

    static void send(ConversationPageView page, String text) {
        page.chatView.sendMessageLayout.editText.setText(text);
        press(page.chatView.sendMessageLayout.sendButton);
    }

    /** Long-presses the message's row and picks the menu entry with this title. */
    static void menu(ConversationPageView page, String messageId, String title) {
        MessageView row = row(page, messageId);
        row.showContextMenu(row);
        pick(title);
    }

    /** Picks the entry with this title in the menu on screen. */
    static void pick(String title) {
        ViewGroup items = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < items.getChildCount(); i++) {
            if (items.getChildAt(i) instanceof TextView && title.equals(((TextView) items.getChildAt(i)).getText().toString())) items.getChildAt(i).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The message's row on screen (null when it is not there). */
    static MessageView row(ConversationPageView page, String messageId) {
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
        return row[0];
    }

    /** Waits (the app's clock running on) until the message's row shows this text. */
    static boolean showsSoon(ConversationPageView page, String messageId, String text) {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            return page.messageAdapter.indexOfId(messageId) != -1 && shows(row(page, messageId), text);
        });
        return shows(row(page, messageId), text);
    }

    static void press(View button) {
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    static void touch(View view, int action) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first view at or under root showing this text. */
    static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static boolean shows(View root, String text) {
        return root != null && find(root, text) != null;
    }

    /** Another user's phone: it signs up to the messenger and calls its API with its own session. */
    static final class Phone {
        final String device;

        private Phone(String device) {
            this.device = device;
        }

        static Phone signUp(String mobile, String name) throws Exception {
            Phone phone = new Phone("phone-" + mobile);
            String form = "mobile=" + mobile.substring(1) + "&identificationCode=" + phone.device;
            phone.request("POST", "messenger-auth", "api/auth/otp", okhttp3.RequestBody.create(form, okhttp3.MediaType.get("application/x-www-form-urlencoded")));
            String code = MessengerRoutes.get().codes.get(mobile.substring(1));
            JsonObject verified = phone.request("POST", "messenger-auth", "api/auth/otp/verify",
                    okhttp3.RequestBody.create(form + "&otp=" + code + "&serviceId=1", okhttp3.MediaType.get("application/x-www-form-urlencoded")));
            JsonObject data = verified.getAsJsonObject("data");
            phone.request("PATCH", "messenger-auth", "api/user/" + data.get("_id").getAsString(), json("{\"name\":\"" + name + "\",\"token\":\""
                    + data.getAsJsonObject("token").get("token").getAsString() + "\"}"));
            return phone;
        }

        JsonObject call(String method, String path, String body) throws Exception {
            return request(method, "messenger-api", path, json(body));
        }

        /** The direct chat with this user. */
        String direct(String userId) throws Exception {
            return call("POST", "channel-manager/create-direct", "{\"receiverId\":\"" + userId + "\"}")
                    .getAsJsonObject("data").getAsJsonObject("channelInfo").get("channelId").getAsString();
        }

        /** Sends a message of this type and data to the channel; the new message's id. */
        String send(String channelId, String type, String data) throws Exception {
            return call("POST", "message-manager", "{\"channelId\":\"" + channelId + "\",\"info\":{\"type\":\"" + type + "\",\"data\":" + data + "}}")
                    .getAsJsonObject("data").get("id").getAsString();
        }

        /** Uploads to the file server; the file's name there. */
        String upload(byte[] bytes) throws Exception {
            okhttp3.RequestBody body = new okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM)
                    .addFormDataPart("file", "file", okhttp3.RequestBody.create(bytes, okhttp3.MediaType.get("application/octet-stream"))).build();
            return request("POST", "messenger-file", "file", body).get("fileName").getAsString();
        }

        /** A file from the file server. */
        byte[] file(String name) throws Exception {
            okhttp3.Request request = new okhttp3.Request.Builder().url(Backend.start().url() + "file/authenticated/" + name)
                    .header("X-Original-Host", "messenger-file.garriren.example").header("auth", device).build();
            try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request).execute()) {
                assertEquals(200, response.code());
                return response.body().bytes();
            }
        }

        private static okhttp3.RequestBody json(String body) {
            return okhttp3.RequestBody.create(body, okhttp3.MediaType.get("application/json"));
        }

        private JsonObject request(String method, String host, String path, okhttp3.RequestBody body) throws Exception {
            okhttp3.Request request = new okhttp3.Request.Builder().url(Backend.start().url() + path).method(method, body)
                    .header("X-Original-Host", host + ".garriren.example").header("auth", device).build();
            try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request).execute()) {
                String answer = response.body().string();
                assertEquals(answer, 200, response.code());
                return JsonParser.parseString(answer).getAsJsonObject();
            }
        }
    }
}
