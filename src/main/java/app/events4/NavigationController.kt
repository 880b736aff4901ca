package app.events4

import app.gift.GiftModel2

/**
 * Lifecycle is start and stop; the GiftModel2 sink is attached separately through attachSink.
 */
interface NavigationController {
    fun attachSink(sink: GiftModel2?)
    fun start()
    fun stop()
}
