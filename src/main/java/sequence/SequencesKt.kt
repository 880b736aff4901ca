package sequence

/**
 * Returns a sequence from this iterator.
 * The returned sequence can be iterated only once.
 */
public fun <T> Iterator<T>.asSequence(): Sequence<T> {
    return object : Sequence<T> {
        /**
         * Every call returns this same iterator, so a second pass would find it already used up.
         */
        override fun iterator(): Iterator<T> = this@asSequence
    }.constrainOnce()
}

/**
 * Returns this sequence if it's already an [OnceSequence], or returns new sequence restricted to single iteration.
 */
public fun <T> Sequence<T>.constrainOnce(): Sequence<T> {
    // Checking the type avoids wrapping a sequence that is already limited to one pass.
    return if (this is OnceSequence<T>) this
    else OnceSequence(this)
}
