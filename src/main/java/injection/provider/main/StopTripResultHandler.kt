/*
 * Applies a stop-trip response by publishing the mapped task trip into arriveTaskData on success
 * and posting an error when requested.
 */
package injection.provider.main

import navigation.NavigationServantViewModel
import app.mapper3.ModelMapper
import co.garriren.city.transportation.domain.model.StopTrip

class StopTripResultHandler(
        private val trip: StopTrip,
        private val viewModel: NavigationServantViewModel,
)
{
    suspend operator fun invoke()
    {
        if (null != trip.error)
            if (!trip.error!! && trip.code == "200")
                // A missing data or taskTrip publishes null.
                viewModel.arriveTaskData.setValue(trip.data?.taskTrip?.let { ModelMapper.toTaskTripModel(it) })

        // Code "10" posts even when showMessage is false or null.
        if (trip.showMessage == true || trip.code == "10")
            viewModel.postError(trip.code, trip.message)
    }
}
