package app.result

/**
 * Creates a tuple of type [Pair2] from this and [that].
 */
infix fun <A, B> A.to(that: B): Pair2<A, B> = Pair2(this, that)
