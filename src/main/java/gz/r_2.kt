/*
 * Function type over four parameter types and result R, with no method of its own.
 */
package gz

interface r_2<P1, P2, P3, P4, R> : kotlin.Function<R>
