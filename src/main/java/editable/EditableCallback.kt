package editable

/** What the editable bottom sheet reports: each text change, and the accept and cancel buttons. */
interface EditableCallback {
    fun onTextChanged(text: String?)
    fun onAccept()
    fun onCancel()
}
