/*
 * Callbacks for an account action: start, option toggle by name, success, failure with a message,
 * cancel and dismiss.
 */
package wallet.listener

interface AccountActionListener {
    fun onCancel()

    fun onOptionChanged(optionName: String, isEnabled: Boolean)

    fun onFailure(message: String)

    fun onSuccess()

    fun onDismiss()

    fun onStart()
}
