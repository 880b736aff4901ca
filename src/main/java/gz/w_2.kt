/*
 * Function type over nine parameter types and result R, with no method of its own.
 */
package gz

interface w_2<P1, P2, P3, P4, P5, P6, P7, P8, P9, R> : kotlin.Function<R>
