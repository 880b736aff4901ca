/*
 * Exposes job and cancellation helpers as static methods. Each one forwards its arguments
 * unchanged to the method of the same name on JobSupport. None of them has logic of its own.
 */
package app.coroutines;

import java.util.concurrent.CancellationException;

import kotlin.coroutines.CoroutineContext;

public final class JobsKt {
    public static final Deferred asJob(Job parent) {
        return JobSupport.asJob(parent);
    }

    /**
     * mask and handler go to JobSupport as given and are not read here.
     */
    public static Deferred asJob$default(Job parent, int mask, Object handler) {
        return JobSupport.asJob$default(parent, mask, handler);
    }

    /**
     * cause is passed along as is; this class does not check it for null.
     */
    public static final void cancelScope(CoroutineContext context, CancellationException cause) {
        JobSupport.cancelScope(context, cause);
    }

    public static void cancelScope$default(CoroutineContext context, CancellationException cause, int mask, Object handler) {
        JobSupport.cancelScope$default(context, cause, mask, handler);
    }

    public static final void cancelJob(Job job) {
        JobSupport.cancelJob(job);
    }

    public static final void cancelChildren(CoroutineContext context) {
        JobSupport.cancelChildren(context);
    }
}
