/*
 * Declares the callbacks an input field uses to report icon taps, text changes and focus changes.
 */
package ui.inputfield

interface EditTextListener {
    fun onInsideImageClick()
    fun onTextChanged(value: String?)
    fun onFocusChanged(hasFocus: Boolean)
}
