package app.messaging

import messaging.KupMessageModel
import ty.a_2

/**
 * Holds a single message stream that every publisher appends to.
 */
class MessageBus {
    val messages: a_2<KupMessageModel> = a_2.t()

    companion object {
        var instance: MessageBus? = null

        fun getOrCreateInstance(): MessageBus {
            // Created on first call; later calls return the same bus.
            instance = instance ?: MessageBus()
            return instance as MessageBus
        }
    }

    fun publish(s: String?, message: KupMessageModel) {
        // The s argument plays no part; only the message is appended.
        messages.c(message)
    }
}
