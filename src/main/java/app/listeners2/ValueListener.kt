package app.listeners2

/**
 * onValueSelected and onValueChanged always get a value.
 */
interface ValueListener {
    fun onConfirm()
    fun onClear()
    fun onDismiss()
    fun onValueChanged(value : String)
    fun onValueSelected(value : String)
}
