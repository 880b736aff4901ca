/*
 * Supplies currentRandom from a ThreadLocal, so each thread gets its own java.util.Random, created
 * on first use.
 */
package util.random

import java.util.Random

internal class DefaultRandom : AbstractRandom() {
    private val implStorage = RandomStorage()

    override fun currentRandom(): Random = implStorage.get()

    private class RandomStorage : ThreadLocal<Random>() {
        override fun initialValue(): Random = Random()
    }
}
