/*
 * Function type over five parameter types and result R, with no method of its own.
 */
package gz

interface s_2<P1, P2, P3, P4, P5, R> : kotlin.Function<R>
