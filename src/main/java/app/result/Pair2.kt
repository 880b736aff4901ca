package app.result

import java.io.Serializable

/**
 * Represents a generic pair of two values.
 *
 * @property first First value.
 * @property second Second value.
 */
data class Pair2<out A, out B>(
        val first: A,
        val second: B
) : Serializable {

    /**
     * Returns string representation of the [Pair2] including its [first] and [second] values.
     */
    override fun toString(): String = "($first, $second)"
}
