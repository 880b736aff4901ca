package injection.provider.main

import app.mapper3.toTaskTripModel
import co.garriren.city.transportation.domain.model.End

class EndTripResultHandler(
        private val end: End,
        private val viewModel: NavigationServantViewModel,
)
{
    suspend operator fun invoke()
    {
        // Publishes the task only for a false error with code "200"; a null error skips it.
        if (null != end.error)
            if (!end.error!! && end.code == "200")
                viewModel.taskTripData.setValue(end.data?.task?.toTaskTripModel())

        if (end.showMessage == true || end.code == "10")
            viewModel.postError(end.code, end.message)
    }
}
