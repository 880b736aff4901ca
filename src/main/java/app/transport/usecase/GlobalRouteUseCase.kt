/*
 * Fetches Global trip status for a trip id and route id through the trip repository's
 * getGlobalTripStatus in a suspending call and returns the result as is; both ids are non-null
 * Ints.
 */
package app.transport.usecase

import app.usecase.SuspendUseCase
import co.garriren.city.transportation.domain.model.Global
import repository2.TripRepository

class GlobalRouteUseCase(
    val tripRepository: TripRepository,
) : SuspendUseCase<Global, GlobalRouteUseCase.Inputs>() {

    override suspend fun execute(inputs: Inputs): Global {
        return tripRepository.getGlobalTripStatus(inputs.tripId, inputs.routeId)
    }

    class Inputs(val tripId: Int, val routeId: Int) {
        companion object {
            fun create(tripId: Int, routeId: Int): Inputs = Inputs(tripId, routeId)
        }
    }

}
