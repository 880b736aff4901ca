/*
 * Callbacks for start, stop, reset, and enabled or selected state changes.
 */
package app.listeners2

interface StateListener {
    fun onStart()
    fun onStop()
    fun onEnabledChanged(isEnabled : Boolean)
    fun onReset()
    fun onSelectedChanged(isSelected : Boolean)
}
