/*
 * Ends a trip by sending its id, end coordinates and an optional stop id to the trip repository in
 * one suspending call, and returns the End result unchanged.
 */
package app.transport.usecase

import app.usecase.SuspendUseCase
import co.garriren.city.transportation.domain.model.End
import repository2.TripRepository

class EndTripUseCase(
    val tripRepository: TripRepository,
) : SuspendUseCase<End, EndTripUseCase.Inputs>() {

    override suspend fun execute(inputs: Inputs): End {
        return tripRepository.endTripAt(inputs.tripId, inputs.latitude, inputs.longitude, inputs.stopId)
    }

    /**
     * stopId may be null and is passed on as is.
     */
    class Inputs(val tripId: Int, val latitude: Double, val longitude: Double, val stopId: Int?) {
        companion object {
            fun create(tripId: Int, latitude: Double, longitude: Double, stopId: Int?): Inputs =
                Inputs(tripId, latitude, longitude, stopId)
        }
    }


}
