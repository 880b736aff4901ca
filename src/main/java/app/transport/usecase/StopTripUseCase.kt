/*
 * Stops a trip by suspending on TripRepository.stopTripNow with the trip id and coordinates from
 * Params, returning the StopTrip it yields unchanged.
 */
package app.transport.usecase

import app.usecase.SuspendUseCase
import repository2.TripRepository
import co.garriren.city.transportation.domain.model.StopTrip

class StopTripUseCase(private val tripRepository: TripRepository) :
    SuspendUseCase<StopTrip, StopTripUseCase.Params>() {
    override suspend fun execute(params: Params): StopTrip {
        return tripRepository.stopTripNow(params.tripId, params.latitude, params.longitude)
    }

    /**
     * latitude and longitude are plain Doubles with no range check here.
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
