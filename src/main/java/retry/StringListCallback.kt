package retry

/**
 * Interface for a callback that receives a list of strings.
 */
interface StringListCallback {
    /**
     * Called when a list of strings is available.
     *
     * @param strings The list of strings received.
     */
    fun onStrings(strings: MutableList<String?>)
}
