/*
 * Handles messaging deep links. When the parser flags messaging and has at least one path segment,
 * it stores a MESSAGING model carrying the full URI in DeepLinkRouter.
 */
package app.notifications

import deeplink.DeepLinkHandler
import deeplink.DeepLinkModel
import deeplink.DeepLinkParser
import deeplink.DeepLinkRouter
import deeplink.DeepLinkType

class MessagingNotificationHandler : DeepLinkHandler {
    override fun canHandle(parser: DeepLinkParser): Boolean {
        return parser.isMessaging
    }

    override fun handle(parser: DeepLinkParser) {
        // With no segments, currentModel is left unchanged.
        if (parser.segments.isNotEmpty()) {
            DeepLinkRouter.currentModel = (
                DeepLinkModel(
                    url = parser.uriString,
                    type = DeepLinkType.MESSAGING,
                    paramsMap = null
                )
            )
        }
    }
}
