/*
 * Hands three push messages, each with a different expireAt, straight to FirebaseMessageService
 * and reads the notifications posted. Of the three, only the message whose expireAt lies in the
 * past must not appear. It then hands the service two new tokens in turn and waits for each to be
 * recorded for the push service, the second replacing the first.
 */
package start

import android.app.NotificationManager
import android.os.Looper
import backend.ScreensRoutes
import co.garriren.kupush.presentation.service.FirebaseMessageService
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Push messages for the signed-in user, and the push token sent to the push service. */
class ShellPushFromStartTest : ShellStart() {

    @Test
    fun pushMessagesBecomeNotificationsUnlessExpiredAndEachNewTokenIsUploaded() {
        home("+989120000408")
        // Seconds, not milliseconds: e.g. now + 600 is ten minutes ahead.
        val now = System.currentTimeMillis() / 1000
        fun push(title: String, expireAt: Long) = FirebaseMessageService().onMessageReceived(RemoteMessage.Builder("city@fcm")
            .setMessageId("m-$title").addData("serviceId", "6012868856e96a0010d7b88a").addData("expireAt", "$expireAt")
            .addData("message", "{\"type\":\"notification\",\"notification\":{\"title\":\"$title\",\"message\":\"$title text\"}}").build())
        push("Ride ended", now + 600)
        push("Old offer", now - 600)
        // An expireAt of 0 must still produce a notification, as the assertion below requires.
        push("Wallet topped up", 0)
        // Idles the main looper so any notifications it posts have appeared.
        shadowOf(Looper.getMainLooper()).idle()
        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
            .map { it.extras.getString("android.title") }
        // The sort puts the expected order in place, so the check does not depend on the order in
        // which notifications were posted.
        assertEquals(listOf("Ride ended", "Wallet topped up"), shown.sortedBy { if (it == "Ride ended") 0 else 1 })
        assertNull(shown.firstOrNull { it == "Old offer" })

        // each new token Firebase hands the service is sent to the push service
        val tokens = { ScreensRoutes.registered.pushTokens["YOUR_APP_ID"]?.get("YOUR_TOKEN_TYPE_ID") }
        // The upload finishes later, so each token is awaited before it is asserted.
        FirebaseMessageService().onNewToken("fcm-token-1")
        waitFor { tokens() == "fcm-token-1" }
        assertEquals("fcm-token-1", tokens())
        FirebaseMessageService().onNewToken("fcm-token-2")
        waitFor { tokens() == "fcm-token-2" }
        assertEquals("fcm-token-2", tokens())
    }
}
