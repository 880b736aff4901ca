package callback

/** Told when the user asks to try again. */
interface RetryCallback {
    fun onRetry()
}
