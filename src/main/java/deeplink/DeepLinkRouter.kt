/*
 * Routes a Uri to the first notification handler whose canHandle accepts a fresh parser of it. A
 * null uri or no match does nothing.
 */
package deeplink

import android.net.Uri
import app.notifications.BrowserNotificationHandler
import app.notifications.MessagingNotificationHandler
import app.notifications.PrizeNotificationHandler
import app.notifications.StoreNotificationHandler
import app.notifications.TransportationNotificationHandler
import app.notifications.WalletNotificationHandler

object DeepLinkRouter {
    var currentModel: DeepLinkModel? = null

    fun route(uri: Uri?) {
        if (uri == null) return

        val deepLinkParser = DeepLinkParser(uri)

        // Order matters: wallet is tried first and browser before prize. The handlers are built
        // anew on each call.
        val handlers = listOf(
            WalletNotificationHandler(),
            MessagingNotificationHandler(),
            StoreNotificationHandler(),
            TransportationNotificationHandler(),
            BrowserNotificationHandler(),
            PrizeNotificationHandler()
        )

        for (handler in handlers) {
            if (handler.canHandle(deepLinkParser)) {
                handler.handle(deepLinkParser)

                return
            }
        }
    }
}
