/*
 * Supplies the coroutine dispatcher that background work should run on.
 */
package app.config2

import kotlinx.coroutines.CoroutineDispatcher

interface CoroutineDispatchersProvider {
    val dispatchers: CoroutineDispatcher
}
