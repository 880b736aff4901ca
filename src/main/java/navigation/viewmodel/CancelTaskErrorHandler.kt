/*
 * Converts the given exception to a message string with the view model's exceptionParser and
 * returns it, changing no state.
 */
package navigation.viewmodel

internal class CancelTaskErrorHandler(
    private val viewModel: NavigationViewModel,
    private val exception: Exception,
) {

    operator fun invoke(): String = viewModel.exceptionParser.parse(exception)
}
