/*
 * Applies an End response: on success it stores the mapped task as currentTrip and publishes a
 * Result holding it, then posts an error if the response asks for one.
 */
package navigation.viewmodel

import app.mapper3.ModelMapper
import co.garriren.city.transportation.domain.model.End

internal class CancelTaskSuccessHandler(
    private val end: End,
    private val viewModel: NavigationViewModel,
) {

    operator fun invoke() {
        val endError = end.error
        // A null error counts as failure; a missing data or task sets currentTrip to null.
        if (endError != null && !endError && end.code == "200") {
            viewModel.currentTrip = end.data?.task?.let { ModelMapper.toTaskTripModel(it) }
            // Reads currentTrip after the assignment above, so Result carries the new trip; its
            // third argument is false here.
            viewModel.result.value = NavigationViewModel.Result(
                "set Position successful !!!!!",
                viewModel.currentTrip,
                endError
            )
        }
        if (end.showMessage == true || end.code == "10") {
            viewModel.postError(end.code, end.message)
        }

    }
}
