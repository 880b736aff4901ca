/*
 * Rx helpers: resumeWithError passes any upstream error on through failWith, which wraps it in
 * Single.error.
 */
package app.factory2

import io.reactivex.Single

fun <T> Single<T>.resumeWithError(): Single<T> = onErrorResumeNext { failWith(it) }

fun <T> failWith(error: Throwable): Single<T> = Single.error(error)
