/*
 * Runs submitted tasks on a ThreadPoolExecutor with three core threads. The LinkedBlockingQueue
 * has no capacity given, so its limit is Integer.MAX_VALUE. Tasks beyond the core threads wait in
 * that queue, because the pool adds threads past the core count only when a queue offer fails.
 */
package app.provider4

import scheduling.TaskExecutor

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class BoundedExecutor : TaskExecutor {

    @JvmField
    val pool: ThreadPoolExecutor = ThreadPoolExecutor(
        3, // core threads
        5, // max threads
        10L,
        TimeUnit.SECONDS,
        LinkedBlockingQueue(),
        NamedThreadFactory()
    )

    override fun execute(runnable: Runnable) {
        pool.execute(runnable)
    }

    class NamedThreadFactory : ThreadFactory {
        @JvmField
        var counter = 0
        override fun newThread(runnable: Runnable): Thread {
            // The increment runs under the factory's own lock, so two threads created at once
            // never share a number. The value is read before it is incremented, so the first
            // thread is named android_0, then android_1.
            val t = Thread(runnable, "android_${synchronized(this) { counter++ }}")
            return t
        }
    }
}
