package retry

import android.util.Log

object Retry {
    private val TAG: String = Retry::class.java.simpleName

    /**
     * Runs the action on the calling thread and falls back to retrying it on a background thread if it fails.
     * @param action Action to execute
     * @param retry Number of retries if it fails
     */
    fun retryWithTwoSteps(action: () -> Unit, retry: Int) {
        // The calling-thread attempt is not counted in retry, so retry = 3 allows up to 4 runs; on
        // failure this returns before the background attempts end.
        try {
            // Try running on the calling thread
            Runnable { this.invokeActionOnMain(action) }.run()
        } catch (e: Exception) {
            Log.d(tag, "Attempt in UI thread fail!")
            // If it fails, run the same but on a background thread
            Thread { retryInBackground(action, retry) }.start()
        }
    }

    private fun invokeActionOnMain(action: () -> Unit) {
        action()
    }

    /**
     * Retries an action on a background thread.
     * @param action Action to execute
     * @param retry Number of retries
     */
    private fun retryInBackground(action: () -> Unit, retry: Int) {
        runWithRetries(Runnable { this.invokeAction(action) }, retry)
    }

    private fun invokeAction(action: () -> Unit) {
        action()
    }

    // Simple and short methods to help with log tags
    val tag: String
        get() = TAG

    /**
     * Method that retries a runnable a certain number of times, stopping as soon as it succeeds.
     * @param run Runnable code to attempt
     * @param retry Number of retries if it fails
     */
    fun runWithRetries(run: Runnable?, retry: Int) {
        if (run == null) return

        var attempts = retry
        var currentTry = 1

        // A retry of zero or less never runs the action; a final failure is only logged.
        while (attempts > 0) {
            try {
                Log.d(tag, "Attempt $currentTry")
                run.run() // Try to execute the code
                attempts = 0 // If it succeeds, stop
            } catch (e: Exception) {
                Log.w(tag, "Attempt " + currentTry + " fail!")
                currentTry++
                attempts--
                try {
                    // Also waits 2 seconds after the last failed attempt; an interrupt is
                    // swallowed and looping continues.
                    Thread.sleep(2000)
                } catch (ex: InterruptedException) {
                    ex.printStackTrace() // If it is interrupted, we printed the error
                }
            }
        }
    }
}
