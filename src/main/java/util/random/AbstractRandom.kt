/*
 * Forwards nextInt to the java.util.Random that subclasses return from currentRandom.
 */
package util.random

import java.util.Random

internal abstract class AbstractRandom : RandomBase() {
    public override fun nextInt(): Int = currentRandom().nextInt()

    abstract fun currentRandom(): Random
}
