/*
 * Function type over three parameter types and result R, with no method of its own.
 */
package gz

interface q_2<P1, P2, P3, R> : kotlin.Function<R>
