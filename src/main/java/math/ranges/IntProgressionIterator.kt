/*
 * Iterates an Int progression by adding step to the current value, and stops only once that value
 * equals last.
 */
package math.ranges

import java.util.NoSuchElementException
import collections.IntIterator

internal class IntProgressionIterator(first: Int, last: Int, step: Int) : IntIterator() {
    private val step: Int = step
    private val finalElement: Int = last
    /**
     * Starts empty when step points away from last, e.g. first 5, last 1, step 1 yields nothing.
     */
    private var hasNext: Boolean = if (step > 0) first <= last else first >= last
    private var next: Int = if (hasNext) first else finalElement

    override fun hasNext(): Boolean = hasNext

    override fun nextInt(): Int {
        val value = next
        if (value == finalElement) {
            if (!hasNext) throw NoSuchElementException()
            hasNext = false
        }
        else {
            next += step
        }
        return value
    }
}
