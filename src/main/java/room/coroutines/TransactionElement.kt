package room.coroutines

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

/**
 * Coroutine context element holding the dispatcher of an ongoing transaction.
 */
internal class TransactionElement(val transactionDispatcher: ContinuationInterceptor) : CoroutineContext.Element {
    /**
     * The companion Key lets coroutineContext[TransactionElement] find this element.
     */
    companion object Key : CoroutineContext.Key<TransactionElement>

    override val key: CoroutineContext.Key<TransactionElement>
        get() = Key
}
