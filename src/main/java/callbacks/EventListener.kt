/*
 * Callback with three no-argument hooks for open, close and error.
 */
package callbacks

interface EventListener {
    fun onOpen()
    fun onClose()
    fun onError()
}
