/*
 * Handler contract. The router calls handle only after canHandle returns true.
 */
package deeplink

interface DeepLinkHandler {
    fun canHandle(deepLinkParser: DeepLinkParser): Boolean
    fun handle(deepLinkParser: DeepLinkParser)
}
