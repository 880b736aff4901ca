package app.factory3

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import app.config2.CoroutineDispatchersProvider

class CoroutineScopeHolder : CoroutineDispatchersProvider {

    /**
     * Dispatchers.IO is read once per holder, and the same instance is always returned.
     */
    private val scope = Dispatchers.IO
    override val dispatchers: CoroutineDispatcher
        get() = scope
}
