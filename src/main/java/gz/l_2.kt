/*
 * Declares a one-argument function type in which g maps an input of type P1 to R.
 */
package gz

interface l_2<P1, R> : kotlin.Function<R> {
    fun g(input: P1): R
}
