/*
 * Applies an end-stop-trip response to the view model. A true error flag is routed to showError,
 * while a false flag with code "200" publishes the mapped task trip.
 */
package injection.provider.main

import navigation.NavigationServantViewModel
import app.mapper3.ModelMapper
import co.garriren.city.transportation.domain.model.StopTrip

class EndStopTripResultHandler(
        private val trip: StopTrip,
        private val viewModel: NavigationServantViewModel,
)
{
    suspend operator fun invoke()
    {
        // If the error flag is null, both branches are skipped.
        if (null != trip.error)
            if (trip.error!!)
                viewModel.showError(trip.message, trip.code, trip.error!!)
            else if (!trip.error!! && trip.code == "200")
            // On success, the result goes into startTaskData, and a missing taskTrip publishes
            // null.
            viewModel.startTaskData.setValue(trip.data?.taskTrip?.let { ModelMapper.toTaskTripModel(it) })

        // Checked regardless of the error flag, so it can also fire after showError.
        if (trip.showMessage == true || trip.code == "10")
            viewModel.postError(trip.code, trip.message)
    }
}
