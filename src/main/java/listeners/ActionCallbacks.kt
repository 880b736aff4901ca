package listeners

/**
 * The side menu's item clicks as LayoutMenuFragment reports them: back, past trips, ticket and
 * favourites.
 */
interface ActionCallbacks {
    fun onPrimaryAction()
    fun onSecondaryAction()
    fun onRetry()
    fun onClose()
}
