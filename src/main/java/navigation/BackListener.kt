package navigation

/** Told when the user asks to leave a screen. */
interface BackListener {
    fun onBack()
}
