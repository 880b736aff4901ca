package app.factory2

import io.reactivex.Single as Call

/**
 * Swaps a failing call for one that fails with the same throwable, so subscribers still receive
 * the original error.
 */
fun <T> Call<T>.resumeWithError(): Call<T> = onErrorResumeNext { failWith(it) }

fun <T> failWith(error: Throwable): Call<T> = Call.error(error)
