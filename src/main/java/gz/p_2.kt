/*
 * Declares a two-argument function type in which j combines a P1 and a P2 into R.
 */
package gz

interface p_2<P1, P2, R> : kotlin.Function<R> {
    fun j(first: P1, second: P2): R
}
