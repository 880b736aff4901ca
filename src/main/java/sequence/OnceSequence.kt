package sequence

import java.util.concurrent.atomic.AtomicReference

/**
 * Class representing a sequence that could be consumed only once
 */
class OnceSequence<T>(sequence: Sequence<T>) : Sequence<T> {
    /**
     * Holds the source sequence until the first iterator() call takes it.
     */
    private val sequenceRef = AtomicReference(sequence)

    override fun iterator(): Iterator<T> {
        // getAndSet(null) gives the source to exactly one caller, even across threads. Every later
        // call throws IllegalStateException.
        val sequence = sequenceRef.getAndSet(null) ?: throw IllegalStateException("This sequence can be consumed only once.")
        return sequence.iterator()
    }
}
