package navigation.viewmodel

import app.mapper3.toTaskTripModel
import co.garriren.city.transportation.domain.model.SetPosition

internal class SetPositionSuccessHandler(
    private val position: SetPosition,
    private val viewModel: NavigationViewModel,
) {

    operator fun invoke() {
        val positionError = position.error
        // Trip and result update only for error=false with code "200"; the result carries the trip
        // just stored.
        if (positionError != null && !positionError && position.code == "200") {
            viewModel.setCurrentTrip(position.data?.task?.toTaskTripModel())
            viewModel.result.value = NavigationViewModel.Result(
                "set Position successful !!!!!",
                viewModel.getCurrentTrip(),
                positionError
            )
        }
        // Code "10" always posts the message.
        if (position.showMessage == true || position.code == "10")
            viewModel.postError(position.code, position.message)

    }
}
