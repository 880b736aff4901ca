/*
 * Ends a stop on a trip by passing the trip id and current position from Params to
 * TripRepository.stopTrip, then returns the StopTrip result.
 */
package app.transport.usecase

import app.usecase.SuspendUseCase
import co.garriren.city.transportation.domain.model.StopTrip
import repository2.TripRepository

class EndStopTripUseCase(private val tripRepository: TripRepository) : SuspendUseCase<StopTrip, EndStopTripUseCase.Params>() {
    override suspend fun execute(inputs: Params): StopTrip = tripRepository.stopTrip(inputs.tripId, inputs.latitude, inputs.longitude)

    /**
     * Construction goes through create, because the constructor is private.
     */
    class Params private constructor(val tripId: Int, val latitude: Double, val longitude: Double) {
        companion object {
            fun create(tripId: Int, latitude: Double, longitude: Double) = Params(tripId, latitude, longitude)
        }
    }
}
