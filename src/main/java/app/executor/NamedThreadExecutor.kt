/*
 * Runs TaskExecutor work on a thread pool whose threads are named from a counter kept by the
 * factory.
 */
package app.executor

import scheduling.TaskExecutor
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class NamedThreadExecutor : TaskExecutor {

    val pool: ThreadPoolExecutor = ThreadPoolExecutor(
        3, 5, 10L, TimeUnit.SECONDS, LinkedBlockingQueue(), NamedThreadFactory()
    )

    override fun execute(runnable: Runnable) {
        pool.execute(runnable)
    }

    class NamedThreadFactory : ThreadFactory {
        /**
         * The counter starts at 0, so threads are named android_0, android_1 and so on.
         */
        var nextId = 0

        override fun newThread(runnable: Runnable): Thread {
            return Thread(runnable, "android_" + nextId++)
        }
    }
}
