/*
 * failure wraps an exception in Failure; throwOnFailure rethrows that exception when its receiver
 * is one.
 */
package app.result

internal fun failure(exception: Throwable): Any = Result.Failure(exception)

internal fun Any?.throwOnFailure() {
    if (this is Result.Failure) throw exception
}
