/*
 * Feeds three messages straight into FirebaseMessageService.onMessageReceived and watches
 * MessageBus's message stream through a TestObserver that subscribes first. expireAt is given in
 * seconds since the epoch: one message expires ten minutes ahead, one ten minutes ago, and one has
 * 0.
 */
package co.garriren.kupush;

import static org.junit.Assert.assertEquals;

import app.messaging.MessageBus;
import co.garriren.kupush.presentation.service.FirebaseMessageService;
import com.google.firebase.messaging.RemoteMessage;
import io.reactivex.observers.TestObserver;
import java.nio.charset.StandardCharsets;
import messaging.KupMessageModel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** FCM messages reach the app's message bus unless expired. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = android.app.Application.class)
public class PushTest {

    /**
     * Builds a RemoteMessage with message id "m-" plus text, and a data map holding the text, a
     * fixed serviceId and expireAt as a decimal string.
     */
    private static RemoteMessage message(String text, long expireAt) {
        return new RemoteMessage.Builder("city@fcm")
                .setMessageId("m-" + text)
                .addData("message", text)
                .addData("serviceId", "6012868856e96a0010d7b88a")
                .addData("expireAt", String.valueOf(expireAt))
                .build();
    }

    @Test
    public void expiredMessagesAreDroppedAndTheRestPublished() {
        // The observer subscribes before anything is sent, so every publish below reaches it.
        TestObserver<KupMessageModel> bus = MessageBus.Companion.getOrCreateInstance().getMessages().test();
        FirebaseMessageService service = new FirebaseMessageService();
        // Seconds, not milliseconds, because expireAt is built from this value. For example, now +
        // 600 is ten minutes ahead.
        long now = System.currentTimeMillis() / 1000;

        service.onMessageReceived(message("fresh", now + 600));
        service.onMessageReceived(message("stale", now - 600));
        service.onMessageReceived(message("lasting", 0));

        // Two values: stale is dropped, and an expireAt of 0 doesn't count as expired, so lasting
        // is published after fresh.
        bus.assertValueCount(2);
        assertEquals("fresh", new String(bus.values().get(0).getPayload(), StandardCharsets.UTF_8));
        assertEquals("6012868856e96a0010d7b88a", bus.values().get(0).getServiceId());
        assertEquals("lasting", new String(bus.values().get(1).getPayload(), StandardCharsets.UTF_8));
    }
}
