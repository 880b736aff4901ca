/*
 * Removes the "Api_change_Payment_Methods" task from the tracker, clears status to null, and
 * returns the parsed exception message.
 */
package navigation.viewmodel

import app.dialogs.TaskTracker

internal class ChangePaymentMethodErrorHandler(
    private val viewModel: NavigationViewModel,
    private val exception: Exception,
) {

    operator fun invoke(): String {
        TaskTracker.getInstance().removeTask("Api_change_Payment_Methods")
        viewModel.status.value = null
        return viewModel.exceptionParser.parse(exception)
    }
}
