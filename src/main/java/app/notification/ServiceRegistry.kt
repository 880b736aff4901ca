/*
 * Process-wide registry that maps service ids to their NotificationServiceModel. registerServices
 * fills it with five fixed entries, each keyed by the same string as its id field.
 */
package app.notification

object ServiceRegistry {

    /**
     * Empty until registerServices runs, so lookups made before that return null.
     */
    val services = HashMap<String, NotificationServiceModel>()

    /**
     * Repeated calls overwrite the same five keys, so this method never grows the map past five
     * entries.
     */
    fun registerServices() {
        services["601286e956e96a0010d7b88e"] = NotificationServiceModel(
            id = "601286e956e96a0010d7b88e",
            name = "wallet",
            slug = "WALLET",
            label = "Lumio Wallet Service"
        )
        services["601286ca56e96a0010d7b88c"] = NotificationServiceModel(
            id = "601286ca56e96a0010d7b88c",
            name = "Messenger",
            slug = "MESSENGER",
            label = "Lumio Messenger Service"
        )
        services["6012868856e96a0010d7b88a"] = NotificationServiceModel(
            id = "6012868856e96a0010d7b88a",
            name = "Authentication",
            slug = "AUTHENTICATION",
            label = "Lumio Authentication Service"
        )
        services["6012870856e96a0010d7b88f"] = NotificationServiceModel(
            id = "6012870856e96a0010d7b88f",
            name = "Transport",
            slug = "TRANSPORT",
            label = "Lumio Transport Service"
        )
        services["6012873a56e96a0010d7b891"] = NotificationServiceModel(
            id = "6012873a56e96a0010d7b891",
            name = "Store",
            slug = "STORE",
            label = "Lumio Store Service"
        )
    }
}
