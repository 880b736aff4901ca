/*
 * Declares two callbacks, onRefresh and onRetry, neither taking arguments.
 */
package app.events2

interface ReloadListener {
    fun onRefresh()

    fun onRetry()
}
