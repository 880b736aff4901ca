/*
 * Declares a generic function type with no parameters; its single method a returns R.
 */
package gz

interface a_2<R> : kotlin.Function<R> {
    fun a(): R
}
