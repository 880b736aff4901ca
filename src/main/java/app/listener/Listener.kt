/*
 * Callback contract for reset, click, show, hide, dismiss and update events.
 */
package app.listener

interface Listener {

    fun onReset()
    fun onClick()
    fun onShow()
    fun onHide()
    fun onDismiss()
    fun onUpdate()
}
