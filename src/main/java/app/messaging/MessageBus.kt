package app.messaging

import messaging.KupMessageModel
import io.reactivex.subjects.PublishSubject

/**
 * Holds a single message stream that every publisher appends to.
 */
class MessageBus {
    val messages: PublishSubject<KupMessageModel> = PublishSubject.create()

    companion object {
        var instance: MessageBus? = null

        fun getOrCreateInstance(): MessageBus {
            // Created on first call; later calls return the same bus.
            instance = instance ?: MessageBus()
            return instance as MessageBus
        }
    }

    fun publish(topic: String?, message: KupMessageModel) {
        // The topic argument plays no part; only the message is appended.
        messages.onNext(message)
    }
}
