package comparison

/**
 * Non-null values must be mutually comparable, or compareTo throws ClassCastException.
 */
object NullSafeComparisons {
    /** Compares two nullable values, ordering null before any non-null value. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T : Comparable<*>> compareNullable(a: T?, b: T?): Int = when {
        // The same reference, including two nulls, gives 0 before any null check runs.
        a === b -> 0
        // For example, compareNullable(null, 3) is -1 and compareNullable(3, null) is 1.
        a == null -> -1
        b == null -> 1
        else -> (a as Comparable<Any>).compareTo(b)
    }
}
