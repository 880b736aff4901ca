package config

/** Keys of the transport services as the server names them in a task's `key`. */
object ServiceKeys {
    @JvmStatic
    fun deliveryKey(): String = "Delivery"
}
