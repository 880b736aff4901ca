package ui.progress

/** Called by HoldToConfirmView once its bar has been held full. */
interface ActionButtonClickListener {
    fun onClick(prButton: HoldToConfirmView)
}
