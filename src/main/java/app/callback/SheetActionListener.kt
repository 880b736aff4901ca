package app.callback

/** The update sheets' buttons: the main action, closing the sheet, and "update". */
interface SheetActionListener {
    fun onAction()
    fun onDismiss()
    fun onUpdate()
}
