/*
 * Applies a ChangePaymentMethod response: it first removes the tracker task, then clears status on
 * an error, or sets status to END_INFINITE and refreshes the trip with s on success.
 */
package navigation.viewmodel

import app.dialogs.TaskTracker
import co.garriren.city.transportation.domain.model.ChangePaymentMethod

internal class ChangePaymentMethodSuccessHandler(
    private val method: ChangePaymentMethod,
    private val viewModel: NavigationViewModel,
    private val END_INFINITE: String,
    private val s: String,
) {

    operator fun invoke() {
        TaskTracker.getInstance().removeTask("Api_change_Payment_Methods")
        val methodError = method.error
        // A null error, or false with a code other than "200", matches neither branch, so status
        // keeps its value.
        if (methodError != null && methodError) {
            viewModel.status.value = null
        } else if (methodError != null && !methodError && method.code == "200") {
            viewModel.status.value = END_INFINITE
            viewModel.updateCurrentTrip(s)
        }
        // Checked after either branch, so the message is posted whatever the outcome.
        if (method.showMessage == true || method.code == "10") {
            viewModel.postError(method.code, method.message)
        }

    }
}
