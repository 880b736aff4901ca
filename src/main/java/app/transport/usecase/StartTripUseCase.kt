/*
 * Starts a trip through TripRepository.startTrip, sending the trip id with a latitude and
 * longitude, and suspends until the Start result returns.
 */
package app.transport.usecase

import app.usecase.SuspendUseCase
import repository2.TripRepository
import co.garriren.city.transportation.domain.model.Start

class StartTripUseCase(private val tripRepository: TripRepository) :
    SuspendUseCase<Start, StartTripUseCase.Params>() {

    override suspend fun execute(params: Params): Start {
        return tripRepository.startTrip(params.tripId, params.latitude, params.longitude)
    }

    /**
     * Same fields as the accept and stop trip use cases; create is the only way to build them.
     */
    class Params private constructor(
        val tripId: Int,
        val latitude: Double,
        val longitude: Double
    ) {
        companion object {
            fun create(tripId: Int, latitude: Double, longitude: Double) =
                Params(tripId, latitude, longitude)
        }
    }
}
