package sequence

import collections.toReadOnlyList

/**
 * Returns this sequence as an [Iterable].
 */
public fun <T> Sequence<T>.asIterable(): Iterable<T> {
    return object : Iterable<T> {
        /**
         * Each loop asks the sequence for a new iterator, so a one-pass sequence throws on the
         * second loop.
         */
        override fun iterator() = this@asIterable.iterator()
    }
}

/**
 * Appends all elements to the given [destination] collection.
 */
public fun <T, C : MutableCollection<in T>> Sequence<T>.toCollection(destination: C): C {
    // Uses up the sequence. If it is empty, the destination is returned unchanged.
    for (item in this) {
        destination.add(item)
    }
    return destination
}

/**
 * Returns a [List] containing all elements.
 */
public fun <T> Sequence<T>.toList(): List<T> {
    // Collects everything into a new ArrayList before making the read-only view.
    return this.toMutableList().toReadOnlyList()
}

/**
 * Returns a [MutableList] filled with all elements of this sequence.
 */
public fun <T> Sequence<T>.toMutableList(): MutableList<T> {
    return toCollection(ArrayList<T>())
}
