/*
 * Wraps any value inline; it counts as failure only when that value is a Failure, so null or any
 * other object means success. exceptionOrNull returns the Failure's exception, otherwise null.
 */
package app.result

import java.io.Serializable

@JvmInline
value class Result<out T>(val value: Any?) : Serializable {
    val isSuccess: Boolean get() = value !is Failure
    val isFailure: Boolean get() = value is Failure

    val exceptionOrNull: Throwable?
        get() = when (value) {
            is Failure -> value.exception
            else -> null
        }

    companion object

    internal class Failure(
        val exception: Throwable
    ) : Serializable {
        /**
         * Two Failures are equal when their exceptions are equal, so Results wrapping them compare
         * equal.
         */
        override fun equals(other: Any?): Boolean = other is Failure && exception == other.exception
        override fun hashCode(): Int = exception.hashCode()
        override fun toString(): String = "Failure($exception)"
    }
}
