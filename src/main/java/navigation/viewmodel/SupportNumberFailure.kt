/*
 * On failure, clears the support number to null and returns the parsed error message.
 */
package navigation.viewmodel

internal fun NavigationViewModel.supportNumberFailure(exception: Exception): String {
    supportNumberLive.value = null
    return exceptionParser.parse(exception)
}
