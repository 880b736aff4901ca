package ui.inputfield

/**
 * Callbacks that InputFieldView forwards from its edit text and its inside image.
 */
abstract class EditTextListener : CreditAccountsAdapter() {
    abstract fun onInsideImageClick()
    abstract fun onTextChanged(value: String)
    abstract fun onFocusChanged(hasFocus: Boolean)
}
