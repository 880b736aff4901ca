/*
 * Applies a cancel-reasons response to the view model by publishing the mapped reasons on success
 * and posting an error when the response asks for one.
 */
package injection.provider.main

import navigation.NavigationServantViewModel
import app.cancelreason.toCancelReasonModel
import co.garriren.city.transportation.domain.model.cancelreason.CancelReason

class CancelReasonsResultHandler(
        private val reason: CancelReason,
        private val viewModel: NavigationServantViewModel,
)
{
    suspend operator fun invoke()
    {
        // If the error flag is null, nothing is published, even when the code is "200".
        if (null != reason.error)
            if (!reason.error!! && reason.code == "200")
                // If data or reasons is missing, null is published instead of an empty list.
                viewModel.cancelReasonsData.setValue(
                        reason.data?.reasons?.map { it.toCancelReasonModel() })

        // This check runs whether or not the success branch ran, so one response can both publish
        // and post.
        if (reason.showMessage == true || reason.code == "10")
            viewModel.postError(reason.code, reason.message)
    }
}
