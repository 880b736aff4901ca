/*
 * Declares five no-argument callbacks that any screen implementer must supply, none returning a
 * value.
 */
package app.ui.callbacks

interface ScreenCallbacks {

    fun onClose()

    fun onDismiss()

    fun onSendTicket()

    fun onRefresh()

    fun onRetry()

}
