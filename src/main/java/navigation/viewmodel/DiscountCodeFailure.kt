/*
 * Turns a failed discount-code request's exception into a message string using exceptionParser.
 */
package navigation.viewmodel

internal fun NavigationViewModel.discountCodeFailure(exception: Exception): String {
    return exceptionParser.parse(exception)
}
