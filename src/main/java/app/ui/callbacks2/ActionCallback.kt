/*
 * Declares callbacks for retry, cancel, confirm and dismiss, plus enabling or disabling.
 */
package app.ui.callbacks2

interface ActionCallback {
    fun onRetry()
    fun onCancel()
    fun onConfirm()
    fun setEnabled(enabled: Boolean)
    fun onDismiss()
}
