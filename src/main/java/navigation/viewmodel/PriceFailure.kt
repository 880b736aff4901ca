/*
 * Converts a failed price request's exception into a message string using exceptionParser.
 */
package navigation.viewmodel

internal fun NavigationViewModel.priceFailure(exception: Exception): String {
    return exceptionParser.parse(exception)
}
