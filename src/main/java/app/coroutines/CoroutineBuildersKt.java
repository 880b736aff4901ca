/*
 * Exposes coroutine builders as static methods; each one forwards all its arguments unchanged to
 * CoroutineBuilders and returns that call's result.
 */
package app.coroutines;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineStart;

public final class CoroutineBuildersKt {
    public static final Job launch(CoroutineScope scope, CoroutineContext context, CoroutineStart start, Function2<? super CoroutineScope, ? super Continuation<? super Unit>, ? extends Object> block) {
        return CoroutineBuilders.launch(scope, context, start, block);
    }

    /**
     * mask and handler are passed through untouched; this class does not read them.
     */
    public static Job launch$default(CoroutineScope scope, CoroutineContext context, CoroutineStart start, Function2 block, int mask, Object handler) {
        return CoroutineBuilders.launch$default(scope, context, start, block, mask, handler);
    }

    /**
     * The continuation is forwarded too, so the result is whatever CoroutineBuilders.withContext
     * returns, whether a value or a suspension marker.
     */
    public static final <T> Object withContext(CoroutineContext context, Function2<? super CoroutineScope, ? super Continuation<? super T>, ? extends Object> block, Continuation<? super T> continuation) {
        return CoroutineBuilders.withContext(context, block, continuation);
    }
}
