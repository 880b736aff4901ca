package injection.provider.main

import app.mapper3.toTaskTripModel
import co.garriren.city.transportation.domain.model.Start

class StartTripResultHandler(
        private val start: Start,
        private val viewModel: NavigationServantViewModel,
)
{
    suspend operator fun invoke()
    {
        // Only a false error with code "200" publishes, into taskTripData, which
        // EndTripResultHandler also sets.
        if (null != start.error)
            if (!start.error!! && start.code == "200")
                viewModel.taskTripData.setValue(start.data?.task?.toTaskTripModel())

        if (start.showMessage == true || start.code == "10")
            viewModel.postError(start.code, start.message)
    }
}
