package app.events4

import app.gift.GiftModel

/**
 * Lifecycle is start and stop; the GiftModel sink is attached separately through attachSink.
 */
interface NavigationController {
    fun attachSink(sink: GiftModel?)
    fun start()
    fun stop()
}
