/*
 * Applies a SetPosition response like the End handler: on success it maps the task into
 * currentTrip and publishes a Result, and it posts flagged messages as errors.
 */
package navigation.viewmodel

import app.mapper3.ModelMapper
import co.garriren.city.transportation.domain.model.SetPosition

internal class SetPositionSuccessHandler(
    private val position: SetPosition,
    private val viewModel: NavigationViewModel,
) {

    operator fun invoke() {
        val positionError = position.error
        // A null error is treated as failure; when data or task is null, currentTrip becomes null
        // and the Result carries null.
        if (positionError != null && !positionError && position.code == "200") {
            viewModel.currentTrip = position.data?.task?.let { ModelMapper.toTaskTripModel(it) }
            viewModel.result.value = NavigationViewModel.Result(
                "set Position successful !!!!!",
                viewModel.currentTrip,
                positionError
            )
        }
        // Independent of the success branch, so code "10" or showMessage true posts an error even
        // after a Result.
        if (position.showMessage == true || position.code == "10")
            viewModel.postError(position.code, position.message)

    }
}
