/*
 * Applies a CancelReason response to the view model: a successful one fills addresses with the
 * mapped reasons, and a flagged one posts its code and message as an error.
 */
package navigation.viewmodel

import app.cancelreason.toCancelReasonModel
import co.garriren.city.transportation.domain.model.cancelreason.CancelReason

internal class CancelReasonSuccessHandler(
    private val reason: CancelReason,
    private val viewModel: NavigationViewModel,
) {

    operator fun invoke() {
        val reasonError = reason.error
        // Error must be exactly false (null fails) and the code must be "200"; a null data or
        // reasons list sets addresses to null.
        if (reasonError != null && !reasonError && reason.code == "200") {
            viewModel.addresses.value = reason.data?.reasons?.map { it.toCancelReasonModel() }
        }
        if (reason.showMessage == true || reason.code == "10") {
            viewModel.postError(reason.code, reason.message)
        }

    }
}
