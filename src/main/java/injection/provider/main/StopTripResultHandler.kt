package injection.provider.main

import app.mapper3.toTaskTripModel
import co.garriren.city.transportation.domain.model.StopTrip

class StopTripResultHandler(
        private val trip: StopTrip,
        private val viewModel: NavigationServantViewModel,
)
{
    suspend operator fun invoke()
    {
        // Only a false error with code "200" publishes, into arriveTaskData rather than
        // startTripData.
        if (null != trip.error)
            if (!trip.error!! && trip.code == "200")
                viewModel.arriveTaskData.setValue(trip.data?.taskTrip?.toTaskTripModel())

        if (trip.showMessage == true || trip.code == "10")
            viewModel.postError(trip.code, trip.message)
    }
}
