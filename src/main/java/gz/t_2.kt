/*
 * Function type over six parameter types and result R, with no method of its own.
 */
package gz

interface t_2<P1, P2, P3, P4, P5, P6, R> : kotlin.Function<R>
