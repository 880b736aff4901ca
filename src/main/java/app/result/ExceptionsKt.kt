/*
 * Forwards exception to bz.b_2.a.a unless it is this same throwable object.
 */
package app.result

inline fun Throwable.addSuppressed(exception: Throwable) {
    if (this !== exception) {
        bz.b_2.a.a(this, exception)
    }
}
