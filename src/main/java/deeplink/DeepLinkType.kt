/*
 * Six deep link categories, stored in DeepLinkModel.type.
 */
package deeplink

enum class DeepLinkType {
    WALLET, MESSAGING, STORE, TRANSPORTATION, BROWSER, PRIZE,
}
