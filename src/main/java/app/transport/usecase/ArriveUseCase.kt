/*
 * Marks arrival at a stop by passing the trip id, stop id and coordinates to the trip repository
 * in one suspending call, and returns its Arrive result as is.
 */
package app.transport.usecase

import app.usecase.SuspendUseCase
import co.garriren.city.transportation.domain.model.Arrive
import repository2.TripRepository

class ArriveUseCase(
    val tripRepository: TripRepository,
) : SuspendUseCase<Arrive, ArriveUseCase.Inputs>() {

    override suspend fun execute(inputs: Inputs): Arrive {
        return tripRepository.arriveAtPoint(inputs.tripId, inputs.stopId, inputs.latitude, inputs.longitude)
    }

    /**
     * All four values are non-nullable, so a stop id and a position are needed before building
     * Inputs.
     */
    class Inputs(val tripId: Int, val stopId: Int, val latitude: Double, val longitude: Double) {
        companion object {
            fun create(tripId: Int, stopId: Int, latitude: Double, longitude: Double): Inputs =
                Inputs(tripId, stopId, latitude, longitude)
        }
    }


}
