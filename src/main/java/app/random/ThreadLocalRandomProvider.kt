/*
 * Supplies AbstractRandom with the calling thread's ThreadLocalRandom instance each time a Random
 * is requested.
 */
package app.random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom
import util.random.AbstractRandom

class ThreadLocalRandomProvider : AbstractRandom() {
    override fun currentRandom(): Random {
        return ThreadLocalRandom.current()
    }
}
