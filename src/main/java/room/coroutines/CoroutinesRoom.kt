/*
 * Runs a Callable against a Room database from a coroutine. If a transaction is already open on
 * the calling thread, the Callable runs right there. Otherwise it runs on a dispatcher taken from
 * the coroutine's TransactionElement or from the database. One variant bridges to a cancellable
 * coroutine tied to a CancellationSignal; the other just switches context with withContext.
 */
package room.coroutines

import android.os.Build
import android.os.CancellationSignal
import androidx.room.RoomDatabase
import java.util.concurrent.Callable
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Helper functions for clients to run DB operations in coroutines.
 */
internal class CoroutinesRoom private constructor() {
    internal companion object {
        @JvmStatic
        suspend fun <R> execute(
            db: RoomDatabase,
            inTransaction: Boolean,
            cancellationSignal: CancellationSignal,
            callable: Callable<R>
        ): R {
            // When the database is open and this thread is already inside a transaction, the
            // callable runs inline without any dispatch.
            if (db.isOpen && db.inTransaction()) {
                return callable.call()
            }

            // Prefer the dispatcher of an ongoing transaction, else the database's own one.
            val context = coroutineContext[TransactionElement.Key]?.transactionDispatcher
                ?: (if (inTransaction) db.transactionDispatcher else db.queryDispatcher)

            // The work is launched in GlobalScope, so it is not a child of the caller, and the
            // continuation is resumed by hand with the result or the exception.
            return suspendCancellableCoroutine { continuation ->
                val job = GlobalScope.launch(context) {
                    try {
                        val result = callable.call()
                        continuation.resume(result)
                    } catch (exception: Throwable) {
                        continuation.resumeWithException(exception)
                    }
                }
                continuation.invokeOnCancellation {
                    // Cancel the query and the work when the caller is cancelled.
                    if (Build.VERSION.SDK_INT >= 16) {
                        cancellationSignal.cancel()
                    }
                    // Cancelling the job also covers SDK levels below 16, where the signal is not
                    // cancelled.
                    job.cancel()
                }
            }
        }

        @Suppress("DEPRECATION")
        @JvmStatic
        suspend fun <R> executeWithoutSignal(
            db: RoomDatabase,
            inTransaction: Boolean,
            callable: Callable<R>
        ): R {
            if (db.isOpen && db.inTransaction()) {
                return callable.call()
            }

            // Prefer the dispatcher of an ongoing transaction, else the database's own one.
            val context = coroutineContext[TransactionElement.Key]?.transactionDispatcher
                ?: (if (inTransaction) db.transactionDispatcher else db.queryDispatcher)

            // withContext suspends until the callable returns on the chosen dispatcher and
            // rethrows any exception it throws.
            return withContext(context) {
                return@withContext callable.call()
            }
        }
    }
}
