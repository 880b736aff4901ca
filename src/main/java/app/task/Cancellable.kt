package app.task

/**
 * Stopping a task and freeing its resources are two separate calls here.
 */
interface Cancellable {
    /*
     * cancel running task
     * */
    fun cancel()

    fun release()
}
