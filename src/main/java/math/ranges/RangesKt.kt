package math.ranges

public infix fun Int.until(to: Int): IntRange {
    // At Int.MIN_VALUE, to - 1 would wrap to Int.MAX_VALUE. Otherwise 3 until 5 gives 3..4.
    if (to <= Int.MIN_VALUE) return IntRange.EMPTY
    return IntRange(this, to - 1)
}

public infix fun Int.downTo(to: Int) : IntProgression {
	return IntProgression.fromClosedRange(this, to, -1);
}

/**
 * Ensures that this value lies in the specified range [minimumValue]..[maximumValue].
 *
 * @return this value if it's in the range, or [minimumValue] if this value is less than [minimumValue], or [maximumValue] if this value is greater than [maximumValue].
 */
public fun Int.coerceIn(minimumValue: Int, maximumValue: Int): Int {
    // Equal bounds are allowed. Reversed bounds throw, so 5.coerceIn(3, 1) fails rather than
    // picking one bound.
    if (minimumValue > maximumValue) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue.")
    if (this < minimumValue) return minimumValue
    if (this > maximumValue) return maximumValue
    return this
}

public fun maxOf(a: Long, b: Long): Long {
    return if (a < b) b else a
}

public fun maxOf(a: Int, b: Int): Int {
    return if (a < b) b else a
}

public fun minOf(a: Long, b: Long): Long {
    return if (a > b) b else a
}

public fun minOf(a: Int, b: Int): Int {
    return if (a > b) b else a
}
