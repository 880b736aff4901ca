package app.listeners2

/**
 * onValueSelected may receive null. onValueChanged always gets a value.
 */
interface ValueListener {
    fun onConfirm()
    fun onClear()
    fun onDismiss()
    fun onValueChanged(value : String)
    fun onValueSelected(value : String?)
}
