/*
 * Stores the exception's parsed message in the view model's price value instead of returning it.
 */
package navigation.viewmodel

internal class ChangeCourseErrorHandler(
    private val viewModel: NavigationViewModel,
    private val exception: Exception,
) {

    operator fun invoke() {
        viewModel.price.value = viewModel.exceptionParser.parse(exception)
    }
}
